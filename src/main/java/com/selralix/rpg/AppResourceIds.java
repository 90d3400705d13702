/*
 * Holds named int constants in two static nested holders, one for drawable ids and one for string
 * ids, read by qualified name such as AppResourceIds.StringIds.common_ok. No methods, mutable
 * state or call order exist; every field is a static final int with a literal initializer, so each
 * is a constant variable that can serve as a switch case label. Within each holder the fields are
 * declared in the character-code order of their names, and their values strictly increase along
 * that order, with gaps between some neighbours. The holders' value ranges do not overlap, so no
 * int appears in both.
 */
package com.selralix.rpg;

// CHECKSTYLE:OFF
public final class AppResourceIds {

    /**
     * Groups 172 drawable constants whose values run from 2131230726 to 2131232789, a span of 2064
     * ints. The field count therefore cannot be derived from the first and last value, and an int
     * that falls between two declared values is not guaranteed to match any constant here. The
     * holder is static, so its fields are reached without any AppResourceIds instance.
     */
    public static final class DrawableIds {

        /**
         * The abc_ block runs without gaps from 2131230726 here to 2131230808 at abc_vector_test,
         * and the two avd_ entries continue it to 2131230810, giving 85 consecutive values. Java
         * copies a constant variable's value into each class that reads it, so changing a value
         * here reaches a caller only once that caller is recompiled.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

        public static final int abc_action_bar_item_background_material = 2131230727;

        public static final int abc_btn_borderless_material = 2131230728;

        public static final int abc_btn_check_material = 2131230729;

        /**
         * The _000 and _015 suffixes are part of the names, not offsets:
         * abc_btn_check_to_on_mtrl_015 is only one above abc_btn_check_to_on_mtrl_000, 2131230731
         * against 2131230730.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

        public static final int abc_btn_colored_material = 2131230732;

        public static final int abc_btn_default_mtrl_shape = 2131230733;

        public static final int abc_btn_radio_material = 2131230734;

        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

        /**
         * As with the check and radio pairs, the 00001 and 00012 suffixes do not set the spacing;
         * the two switch entries are adjacent, 2131230737 and 2131230738.
         */
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

        public static final int abc_cab_background_internal_bg = 2131230739;

        public static final int abc_cab_background_top_material = 2131230740;

        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

        public static final int abc_control_background_material = 2131230742;

        public static final int abc_dialog_material_background = 2131230743;

        public static final int abc_edit_text_material = 2131230744;

        public static final int abc_ic_ab_back_material = 2131230745;

        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

        public static final int abc_ic_clear_material = 2131230747;

        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

        public static final int abc_ic_go_search_api_material = 2131230749;

        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

        public static final int abc_ic_menu_overflow_material = 2131230752;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

        public static final int abc_ic_search_api_material = 2131230756;

        public static final int abc_ic_star_black_16dp = 2131230757;

        public static final int abc_ic_star_black_36dp = 2131230758;

        public static final int abc_ic_star_black_48dp = 2131230759;

        public static final int abc_ic_star_half_black_16dp = 2131230760;

        public static final int abc_ic_star_half_black_36dp = 2131230761;

        public static final int abc_ic_star_half_black_48dp = 2131230762;

        public static final int abc_ic_voice_search_api_material = 2131230763;

        /**
         * In this abc_ block each holo_light entry is its holo_dark partner plus one, because dark
         * sorts directly before light: 2131230764 and 2131230765 here, 2131230775 and 2131230776
         * for abc_list_selector_holo.
         */
        public static final int abc_item_background_holo_dark = 2131230764;

        public static final int abc_item_background_holo_light = 2131230765;

        public static final int abc_list_divider_mtrl_alpha = 2131230766;

        public static final int abc_list_focused_holo = 2131230767;

        public static final int abc_list_longpressed_holo = 2131230768;

        public static final int abc_list_pressed_holo_dark = 2131230769;

        public static final int abc_list_pressed_holo_light = 2131230770;

        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;

        public static final int abc_list_selector_background_transition_holo_light = 2131230772;

        public static final int abc_list_selector_disabled_holo_dark = 2131230773;

        public static final int abc_list_selector_disabled_holo_light = 2131230774;

        public static final int abc_list_selector_holo_dark = 2131230775;

        public static final int abc_list_selector_holo_light = 2131230776;

        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;

        public static final int abc_popup_background_mtrl_mult = 2131230778;

        public static final int abc_ratingbar_indicator_material = 2131230779;

        public static final int abc_ratingbar_material = 2131230780;

        public static final int abc_ratingbar_small_material = 2131230781;

        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;

        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;

        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;

        public static final int abc_seekbar_thumb_material = 2131230787;

        public static final int abc_seekbar_tick_mark_material = 2131230788;

        public static final int abc_seekbar_track_material = 2131230789;

        public static final int abc_spinner_mtrl_am_alpha = 2131230790;

        public static final int abc_spinner_textfield_background_material = 2131230791;

        public static final int abc_switch_thumb_material = 2131230792;

        public static final int abc_switch_track_mtrl_alpha = 2131230793;

        public static final int abc_tab_indicator_material = 2131230794;

        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

        public static final int abc_text_cursor_material = 2131230796;

        /**
         * The text select handle pairs follow the same dark-then-light adjacency, e.g. left dark
         * 2131230797 and left light 2131230798, with middle and right after them.
         */
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;

        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;

        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;

        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;

        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;

        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;

        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;

        public static final int abc_textfield_default_mtrl_alpha = 2131230804;

        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;

        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;

        public static final int abc_textfield_search_material = 2131230807;

        public static final int abc_vector_test = 2131230808;

        public static final int avd_hide_password = 2131230809;

        public static final int avd_show_password = 2131230810;

        /**
         * A jump of 171 separates avd_show_password at 2131230810 from this value, 2131230981; no
         * constant declared here fills it.
         */
        public static final int ch_attribute_mental = 2131230981;

        public static final int ch_attribute_physical = 2131230982;

        public static final int ch_attribute_spiritual = 2131230983;

        /**
         * Each _face entry sorts directly after its base name, so it is one above it:
         * ch_default_female 2131230984 and ch_default_female_face 2131230985, then the male pair
         * at 2131230986 and 2131230987.
         */
        public static final int ch_default_female = 2131230984;

        public static final int ch_default_female_face = 2131230985;

        public static final int ch_default_male = 2131230986;

        public static final int ch_default_male_face = 2131230987;

        /**
         * The two health entries are adjacent, good at 2131230988 and poor at 2131230989, because
         * good sorts first.
         */
        public static final int ch_health_good = 2131230988;

        public static final int ch_health_poor = 2131230989;

        public static final int common_full_open_on_phone = 2131230990;

        /**
         * Dark and light sign-in variants are not adjacent here: icon_dark is 2131230991 but
         * icon_light is 2131230996, since the focused, normal, normal_background and disabled
         * names sort between them. The text variants repeat the layout from 2131231000.
         */
        public static final int common_google_signin_btn_icon_dark = 2131230991;

        public static final int common_google_signin_btn_icon_dark_focused = 2131230992;

        public static final int common_google_signin_btn_icon_dark_normal = 2131230993;

        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230994;

        public static final int common_google_signin_btn_icon_disabled = 2131230995;

        public static final int common_google_signin_btn_icon_light = 2131230996;

        public static final int common_google_signin_btn_icon_light_focused = 2131230997;

        public static final int common_google_signin_btn_icon_light_normal = 2131230998;

        public static final int common_google_signin_btn_icon_light_normal_background = 2131230999;

        public static final int common_google_signin_btn_text_dark = 2131231000;

        public static final int common_google_signin_btn_text_dark_focused = 2131231001;

        public static final int common_google_signin_btn_text_dark_normal = 2131231002;

        public static final int common_google_signin_btn_text_dark_normal_background = 2131231003;

        public static final int common_google_signin_btn_text_disabled = 2131231004;

        public static final int common_google_signin_btn_text_light = 2131231005;

        public static final int common_google_signin_btn_text_light_focused = 2131231006;

        public static final int common_google_signin_btn_text_light_normal = 2131231007;

        public static final int common_google_signin_btn_text_light_normal_background = 2131231008;

        /**
         * The design_ values start at 2131232182, 1174 above
         * common_google_signin_btn_text_light_normal_background at 2131231008, and run gap-free to
         * 2131232187.
         */
        public static final int design_bottom_navigation_item_background = 2131232182;

        public static final int design_fab_background = 2131232183;

        public static final int design_ic_visibility = 2131232184;

        public static final int design_ic_visibility_off = 2131232185;

        public static final int design_password_eye = 2131232186;

        public static final int design_snackbar_background = 2131232187;

        /**
         * The googleg_ pair at 2131232246 and 2131232247 follows a gap of 59 after
         * design_snackbar_background; disabled comes before standard only by name order.
         */
        public static final int googleg_disabled_color_18 = 2131232246;

        public static final int googleg_standard_color_18 = 2131232247;

        /**
         * The three ic_attitude_ entries sort angry, happy, neutral, giving 2131232251 to
         * 2131232253; ic_black and ic_blank continue the run to 2131232255.
         */
        public static final int ic_attitude_angry = 2131232251;

        public static final int ic_attitude_happy = 2131232252;

        public static final int ic_attitude_neutral = 2131232253;

        public static final int ic_black = 2131232254;

        public static final int ic_blank = 2131232255;

        /**
         * From navigation_empty_icon at 2131232443 through notify_panel_notification_icon_bg at
         * 2131232457 the 15 values are consecutive.
         */
        public static final int navigation_empty_icon = 2131232443;

        /**
         * noble_test and noble_test_face repeat the base-then-face adjacency seen in the
         * ch_default_ entries, at 2131232444 and 2131232445.
         */
        public static final int noble_test = 2131232444;

        public static final int noble_test_face = 2131232445;

        public static final int notification_action_background = 2131232446;

        public static final int notification_bg = 2131232447;

        public static final int notification_bg_low = 2131232448;

        public static final int notification_bg_low_normal = 2131232449;

        public static final int notification_bg_low_pressed = 2131232450;

        public static final int notification_bg_normal = 2131232451;

        public static final int notification_bg_normal_pressed = 2131232452;

        public static final int notification_icon_background = 2131232453;

        public static final int notification_template_icon_bg = 2131232454;

        public static final int notification_template_icon_low_bg = 2131232455;

        public static final int notification_tile_bg = 2131232456;

        public static final int notify_panel_notification_icon_bg = 2131232457;

        /**
         * Each timepicker_down_ entry has a timepicker_up_ partner exactly 11 higher, because six
         * down names and five input names sort before up_btn: 2131232692 + 11 = 2131232703. Adding
         * or removing a name in this range would break that spacing.
         */
        public static final int timepicker_down_btn = 2131232692;

        public static final int timepicker_down_disabled = 2131232693;

        public static final int timepicker_down_disabled_focused = 2131232694;

        public static final int timepicker_down_normal = 2131232695;

        public static final int timepicker_down_pressed = 2131232696;

        public static final int timepicker_down_selected = 2131232697;

        public static final int timepicker_input = 2131232698;

        public static final int timepicker_input_disabled = 2131232699;

        public static final int timepicker_input_normal = 2131232700;

        public static final int timepicker_input_pressed = 2131232701;

        public static final int timepicker_input_selected = 2131232702;

        public static final int timepicker_up_btn = 2131232703;

        public static final int timepicker_up_disabled = 2131232704;

        public static final int timepicker_up_disabled_focused = 2131232705;

        public static final int timepicker_up_normal = 2131232706;

        public static final int timepicker_up_pressed = 2131232707;

        public static final int timepicker_up_selected = 2131232708;

        /**
         * The tooltip pair continues the timepicker run without a gap, ending it at 2131232710.
         */
        public static final int tooltip_frame_dark = 2131232709;

        public static final int tooltip_frame_light = 2131232710;

        /**
         * tr_level_0 to tr_level_6 are consecutive, so tr_level_0 + n equals tr_level_n for n from
         * 0 to 6, e.g. 2131232741 + 4 = 2131232745. At n = 7 the sum lands on 2131232748, which no
         * constant here holds.
         */
        public static final int tr_level_0 = 2131232741;

        public static final int tr_level_1 = 2131232742;

        public static final int tr_level_2 = 2131232743;

        public static final int tr_level_3 = 2131232744;

        public static final int tr_level_4 = 2131232745;

        public static final int tr_level_5 = 2131232746;

        public static final int tr_level_6 = 2131232747;

        /**
         * The ui_balloonpopup_ entries sort arrows before backgrounds, and background_body before
         * bottom and top, running from 2131232785 to the highest drawable value, 2131232789.
         */
        public static final int ui_balloonpopup_arrow_down = 2131232785;

        public static final int ui_balloonpopup_arrow_up = 2131232786;

        public static final int ui_balloonpopup_background_body = 2131232787;

        public static final int ui_balloonpopup_background_bottom = 2131232788;

        public static final int ui_balloonpopup_background_top = 2131232789;

    }

    /**
     * Groups 264 string constants from 2131623936 to 2131624949, a span of 1014 ints. The lowest
     * is above the highest drawable value 2131232789, so a value from one holder never equals a
     * value from the other.
     */
    public static final class StringIds {

        /**
         * The abc_ strings occupy 29 consecutive values from 2131623936 to 2131623964, ending at
         * abc_toolbar_collapse_description.
         */
        public static final int abc_action_bar_home_description = 2131623936;

        public static final int abc_action_bar_up_description = 2131623937;

        public static final int abc_action_menu_overflow_description = 2131623938;

        public static final int abc_action_mode_done = 2131623939;

        public static final int abc_activity_chooser_view_see_all = 2131623940;

        public static final int abc_activitychooserview_choose_application = 2131623941;

        public static final int abc_capital_off = 2131623942;

        public static final int abc_capital_on = 2131623943;

        /**
         * The font family names sort body_1, body_2, button, caption, display_1 to display_4,
         * headline, menu, subhead, title, taking 2131623944 to 2131623955 in that order.
         */
        public static final int abc_font_family_body_1_material = 2131623944;

        public static final int abc_font_family_body_2_material = 2131623945;

        public static final int abc_font_family_button_material = 2131623946;

        public static final int abc_font_family_caption_material = 2131623947;

        public static final int abc_font_family_display_1_material = 2131623948;

        public static final int abc_font_family_display_2_material = 2131623949;

        public static final int abc_font_family_display_3_material = 2131623950;

        public static final int abc_font_family_display_4_material = 2131623951;

        public static final int abc_font_family_headline_material = 2131623952;

        public static final int abc_font_family_menu_material = 2131623953;

        public static final int abc_font_family_subhead_material = 2131623954;

        public static final int abc_font_family_title_material = 2131623955;

        public static final int abc_search_hint = 2131623956;

        public static final int abc_searchview_description_clear = 2131623957;

        public static final int abc_searchview_description_query = 2131623958;

        public static final int abc_searchview_description_search = 2131623959;

        public static final int abc_searchview_description_submit = 2131623960;

        public static final int abc_searchview_description_voice = 2131623961;

        public static final int abc_shareactionprovider_share_with = 2131623962;

        public static final int abc_shareactionprovider_share_with_application = 2131623963;

        public static final int abc_toolbar_collapse_description = 2131623964;

        /**
         * adv_txt_no_words at 2131623976 is 12 above the last abc_ string. app_misconfigured at
         * 2131623993 precedes appbar_scrolling_view_behavior at 2131623996 because the underscore
         * sorts below lowercase letters.
         */
        public static final int adv_txt_no_words = 2131623976;

        public static final int app_misconfigured = 2131623993;

        public static final int appbar_scrolling_view_behavior = 2131623996;

        /**
         * The 42 aptitude constants from 2131623997 to 2131624038 have no gaps: levels 0 to 6 for
         * three categories, dsc_ names first. Within one category level n is level 0 plus n, e.g.
         * aptitude_dsc_physical0 2131624004 + 3 = 2131624007 = aptitude_dsc_physical3.
         */
        public static final int aptitude_dsc_intellectual0 = 2131623997;

        public static final int aptitude_dsc_intellectual1 = 2131623998;

        public static final int aptitude_dsc_intellectual2 = 2131623999;

        public static final int aptitude_dsc_intellectual3 = 2131624000;

        public static final int aptitude_dsc_intellectual4 = 2131624001;

        public static final int aptitude_dsc_intellectual5 = 2131624002;

        public static final int aptitude_dsc_intellectual6 = 2131624003;

        public static final int aptitude_dsc_physical0 = 2131624004;

        public static final int aptitude_dsc_physical1 = 2131624005;

        public static final int aptitude_dsc_physical2 = 2131624006;

        public static final int aptitude_dsc_physical3 = 2131624007;

        public static final int aptitude_dsc_physical4 = 2131624008;

        public static final int aptitude_dsc_physical5 = 2131624009;

        public static final int aptitude_dsc_physical6 = 2131624010;

        public static final int aptitude_dsc_spiritual0 = 2131624011;

        public static final int aptitude_dsc_spiritual1 = 2131624012;

        public static final int aptitude_dsc_spiritual2 = 2131624013;

        public static final int aptitude_dsc_spiritual3 = 2131624014;

        public static final int aptitude_dsc_spiritual4 = 2131624015;

        public static final int aptitude_dsc_spiritual5 = 2131624016;

        public static final int aptitude_dsc_spiritual6 = 2131624017;

        /**
         * Each plain aptitude entry is its dsc_ counterpart plus 21, the count of dsc_ entries:
         * aptitude_dsc_intellectual0 2131623997 + 21 = 2131624018 here.
         */
        public static final int aptitude_intellectual0 = 2131624018;

        public static final int aptitude_intellectual1 = 2131624019;

        public static final int aptitude_intellectual2 = 2131624020;

        public static final int aptitude_intellectual3 = 2131624021;

        public static final int aptitude_intellectual4 = 2131624022;

        public static final int aptitude_intellectual5 = 2131624023;

        public static final int aptitude_intellectual6 = 2131624024;

        public static final int aptitude_physical0 = 2131624025;

        public static final int aptitude_physical1 = 2131624026;

        public static final int aptitude_physical2 = 2131624027;

        public static final int aptitude_physical3 = 2131624028;

        public static final int aptitude_physical4 = 2131624029;

        public static final int aptitude_physical5 = 2131624030;

        public static final int aptitude_physical6 = 2131624031;

        public static final int aptitude_spiritual0 = 2131624032;

        public static final int aptitude_spiritual1 = 2131624033;

        public static final int aptitude_spiritual2 = 2131624034;

        public static final int aptitude_spiritual3 = 2131624035;

        public static final int aptitude_spiritual4 = 2131624036;

        public static final int aptitude_spiritual5 = 2131624037;

        public static final int aptitude_spiritual6 = 2131624038;

        /**
         * bottom_sheet_behavior at 2131624099 sits 61 above the last aptitude value, and
         * character_counter_pattern follows at 2131624104.
         */
        public static final int bottom_sheet_behavior = 2131624099;

        public static final int character_counter_pattern = 2131624104;

        /**
         * The intellectual and physical suffixes skip 3, so level arithmetic fails:
         * character_intellectual1 2131624105 + 3 = 2131624108, which is character_intellectual5,
         * not a level 4.
         */
        public static final int character_intellectual1 = 2131624105;

        public static final int character_intellectual2 = 2131624106;

        public static final int character_intellectual4 = 2131624107;

        public static final int character_intellectual5 = 2131624108;

        public static final int character_physical1 = 2131624109;

        public static final int character_physical2 = 2131624110;

        public static final int character_physical4 = 2131624111;

        public static final int character_physical5 = 2131624112;

        /**
         * Unlike the other two groups, social runs 1 to 5 without a skipped suffix, taking
         * 2131624113 to 2131624117, and character_unremarkable ends the run at 2131624118.
         */
        public static final int character_social1 = 2131624113;

        public static final int character_social2 = 2131624114;

        public static final int character_social3 = 2131624115;

        public static final int character_social4 = 2131624116;

        public static final int character_social5 = 2131624117;

        public static final int character_unremarkable = 2131624118;

        /**
         * common_and at 2131624241 and common_divider at 2131624244 leave two undeclared values
         * between them.
         */
        public static final int common_and = 2131624241;

        public static final int common_divider = 2131624244;

        /**
         * The 15 Google Play services strings run gap-free from 2131624245 to 2131624259, sorted
         * by the word after the prefix: enable, install, notification, unknown, unsupported,
         * update, updating, wear.
         */
        public static final int common_google_play_services_enable_button = 2131624245;

        public static final int common_google_play_services_enable_text = 2131624246;

        public static final int common_google_play_services_enable_title = 2131624247;

        public static final int common_google_play_services_install_button = 2131624248;

        public static final int common_google_play_services_install_text = 2131624249;

        public static final int common_google_play_services_install_title = 2131624250;

        public static final int common_google_play_services_notification_channel_name = 2131624251;

        public static final int common_google_play_services_notification_ticker = 2131624252;

        public static final int common_google_play_services_unknown_issue = 2131624253;

        public static final int common_google_play_services_unsupported_text = 2131624254;

        public static final int common_google_play_services_update_button = 2131624255;

        public static final int common_google_play_services_update_text = 2131624256;

        public static final int common_google_play_services_update_title = 2131624257;

        public static final int common_google_play_services_updating_text = 2131624258;

        public static final int common_google_play_services_wear_update_text = 2131624259;

        /**
         * common_minus, common_none and common_nothing are each two apart, at 2131624266,
         * 2131624268 and 2131624270, so neighbours in this list are not always adjacent values.
         */
        public static final int common_minus = 2131624266;

        public static final int common_none = 2131624268;

        public static final int common_nothing = 2131624270;

        public static final int common_ok = 2131624271;

        public static final int common_open_on_phone = 2131624272;

        public static final int common_plus = 2131624273;

        public static final int common_signin_button_text = 2131624274;

        public static final int common_signin_button_text_long = 2131624275;

        public static final int common_the = 2131624276;

        /**
         * common_txt_base and common_txt_buy are adjacent, but common_txt_sell at 2131624281
         * leaves 2131624279 and 2131624280 undeclared.
         */
        public static final int common_txt_base = 2131624277;

        public static final int common_txt_buy = 2131624278;

        public static final int common_txt_sell = 2131624281;

        public static final int common_years = 2131624283;

        /**
         * The 13 default_ strings are consecutive from 2131624289 to 2131624301;
         * default_number_small follows default_number because a longer name sharing a prefix sorts
         * after it.
         */
        public static final int default_date = 2131624289;

        public static final int default_error = 2131624290;

        public static final int default_gui = 2131624291;

        public static final int default_longtext = 2131624292;

        public static final int default_name = 2131624293;

        public static final int default_none = 2131624294;

        public static final int default_number = 2131624295;

        public static final int default_number_small = 2131624296;

        public static final int default_placeholder = 2131624297;

        public static final int default_plural = 2131624298;

        public static final int default_shorttext = 2131624299;

        public static final int default_text = 2131624300;

        public static final int default_title = 2131624301;

        /**
         * The four err_txt_ strings take 2131624369 to 2131624372, ordered ioexception,
         * jsonnotfound, jsonprocerror, not_signed_in by name.
         */
        public static final int err_txt_ioexception = 2131624369;

        public static final int err_txt_jsonnotfound = 2131624370;

        public static final int err_txt_jsonprocerror = 2131624371;

        public static final int err_txt_not_signed_in = 2131624372;

        public static final int filenavigation_location = 2131624378;

        /**
         * The gamehelper pair at 2131624392 and 2131624393 is followed after one gap by the three
         * gender_ entries, 2131624395 to 2131624397.
         */
        public static final int gamehelper_sign_out = 2131624392;

        public static final int gamehelper_unknown_error = 2131624393;

        public static final int gender_female = 2131624395;

        public static final int gender_male = 2131624396;

        public static final int gender_neutral = 2131624397;

        /**
         * health_default at 2131624403 is isolated; lib_game, lib_story and license_failed then
         * take 2131624442 to 2131624444.
         */
        public static final int health_default = 2131624403;

        public static final int lib_game = 2131624442;

        public static final int lib_story = 2131624443;

        public static final int license_failed = 2131624444;

        /**
         * From password_toggle_content_description at 2131624595 through person_txt_wits6 at
         * 2131624632 all 38 values are consecutive.
         */
        public static final int password_toggle_content_description = 2131624595;

        public static final int path_password_eye = 2131624596;

        public static final int path_password_eye_mask_strike_through = 2131624597;

        public static final int path_password_eye_mask_visible = 2131624598;

        public static final int path_password_strike_through = 2131624599;

        /**
         * people_txt_health_0 and _1 sit directly before the seven quality entries, so quality_0 +
         * n = quality_n for n from 0 to 6, e.g. 2131624602 + 6 = 2131624608.
         */
        public static final int people_txt_health_0 = 2131624600;

        public static final int people_txt_health_1 = 2131624601;

        public static final int people_txt_quality_0 = 2131624602;

        public static final int people_txt_quality_1 = 2131624603;

        public static final int people_txt_quality_2 = 2131624604;

        public static final int people_txt_quality_3 = 2131624605;

        public static final int people_txt_quality_4 = 2131624606;

        public static final int people_txt_quality_5 = 2131624607;

        public static final int people_txt_quality_6 = 2131624608;

        public static final int person_txt_abilities = 2131624609;

        /**
         * Each of agility, brawn, will and wits has suffixes 0, 1, 2, 5, 6 on five consecutive
         * values, so agility0 2131624610 + 3 = 2131624613 is person_txt_agility5.
         */
        public static final int person_txt_agility0 = 2131624610;

        public static final int person_txt_agility1 = 2131624611;

        public static final int person_txt_agility2 = 2131624612;

        public static final int person_txt_agility5 = 2131624613;

        public static final int person_txt_agility6 = 2131624614;

        public static final int person_txt_brawn0 = 2131624615;

        public static final int person_txt_brawn1 = 2131624616;

        public static final int person_txt_brawn2 = 2131624617;

        public static final int person_txt_brawn5 = 2131624618;

        public static final int person_txt_brawn6 = 2131624619;

        /**
         * The female, male and unknown entries fall between brawn6 and will0 in sort order, at
         * 2131624620 to 2131624622.
         */
        public static final int person_txt_female = 2131624620;

        public static final int person_txt_male = 2131624621;

        public static final int person_txt_unknown = 2131624622;

        public static final int person_txt_will0 = 2131624623;

        public static final int person_txt_will1 = 2131624624;

        public static final int person_txt_will2 = 2131624625;

        public static final int person_txt_will5 = 2131624626;

        public static final int person_txt_will6 = 2131624627;

        public static final int person_txt_wits0 = 2131624628;

        public static final int person_txt_wits1 = 2131624629;

        public static final int person_txt_wits2 = 2131624630;

        public static final int person_txt_wits5 = 2131624631;

        public static final int person_txt_wits6 = 2131624632;

        /**
         * The eight pronoun_ values are consecutive from 2131624636 to 2131624643, sorted he, her,
         * hers, herself, him, himself, his, she.
         */
        public static final int pronoun_he = 2131624636;

        public static final int pronoun_her = 2131624637;

        public static final int pronoun_hers = 2131624638;

        public static final int pronoun_herself = 2131624639;

        public static final int pronoun_him = 2131624640;

        public static final int pronoun_himself = 2131624641;

        public static final int pronoun_his = 2131624642;

        public static final int pronoun_she = 2131624643;

        /**
         * relation_txt_different at 2131624651 is three below relation_txt_enemy; from enemy to
         * very_poor_impression the 19 values are gap-free.
         */
        public static final int relation_txt_different = 2131624651;

        public static final int relation_txt_enemy = 2131624654;

        public static final int relation_txt_envy = 2131624655;

        public static final int relation_txt_friendly = 2131624656;

        public static final int relation_txt_good_charm = 2131624657;

        public static final int relation_txt_good_impression = 2131624658;

        public static final int relation_txt_happy = 2131624659;

        public static final int relation_txt_negative = 2131624660;

        public static final int relation_txt_neutral = 2131624661;

        public static final int relation_txt_overall = 2131624662;

        public static final int relation_txt_poor_charm = 2131624663;

        public static final int relation_txt_poor_impression = 2131624664;

        public static final int relation_txt_positive = 2131624665;

        public static final int relation_txt_similar = 2131624666;

        public static final int relation_txt_trait = 2131624667;

        public static final int relation_txt_unhappy = 2131624668;

        /**
         * The very_ names sort after every plain entry, so good_charm at 2131624657 and
         * very_good_charm at 2131624669 are 12 apart.
         */
        public static final int relation_txt_very_good_charm = 2131624669;

        public static final int relation_txt_very_good_impression = 2131624670;

        public static final int relation_txt_very_poor_charm = 2131624671;

        public static final int relation_txt_very_poor_impression = 2131624672;

        public static final int s1 = 2131624679;

        public static final int s2 = 2131624680;

        public static final int s3 = 2131624681;

        public static final int s4 = 2131624682;

        public static final int s5 = 2131624683;

        public static final int s6 = 2131624684;

        public static final int s7 = 2131624685;

        /**
         * search_menu_title at 2131624689 follows s7 because the digit 7 sorts below the letter e.
         */
        public static final int search_menu_title = 2131624689;

        /**
         * The ten setup_ entries run from 2131624710 to 2131624719, then sign_in_failed,
         * signed_out and signin_other_error continue to 2131624722 in character-code order.
         */
        public static final int setup_aptitude_available = 2131624710;

        public static final int setup_aptitude_max = 2131624711;

        public static final int setup_skill_available = 2131624712;

        public static final int setup_skill_list = 2131624713;

        public static final int setup_skill_max = 2131624714;

        public static final int setup_skill_none = 2131624715;

        public static final int setup_trait_available = 2131624716;

        public static final int setup_trait_list = 2131624717;

        public static final int setup_trait_max = 2131624718;

        public static final int setup_trait_none = 2131624719;

        public static final int sign_in_failed = 2131624720;

        public static final int signed_out = 2131624721;

        public static final int signin_other_error = 2131624722;

        /**
         * Levels sort as text, not numbers: skill_txt_level10 at 2131624725 sits between level1
         * and level2, so level0 2131624723 + 2 = 2131624725 gives level10, not level2.
         */
        public static final int skill_txt_level0 = 2131624723;

        public static final int skill_txt_level1 = 2131624724;

        public static final int skill_txt_level10 = 2131624725;

        public static final int skill_txt_level11 = 2131624726;

        public static final int skill_txt_level12 = 2131624727;

        public static final int skill_txt_level2 = 2131624728;

        public static final int skill_txt_level3 = 2131624729;

        public static final int skill_txt_level4 = 2131624730;

        public static final int skill_txt_level5 = 2131624731;

        public static final int skill_txt_level6 = 2131624732;

        public static final int skill_txt_level7 = 2131624733;

        public static final int skill_txt_level8 = 2131624734;

        public static final int skill_txt_level9 = 2131624735;

        /**
         * stat_txt_ entries precede status_bar_notification_info_overflow at 2131624747 because
         * the underscore sorts below u.
         */
        public static final int stat_txt_known_skills = 2131624739;

        public static final int stat_txt_known_traits = 2131624740;

        public static final int status_bar_notification_info_overflow = 2131624747;

        /**
         * The seven crew status entries are consecutive, so status_txt_crew_status_0 + n =
         * status_txt_crew_status_n for n from 0 to 6, e.g. 2131624795 + 6 = 2131624801.
         */
        public static final int status_txt_crew_status_0 = 2131624795;

        public static final int status_txt_crew_status_1 = 2131624796;

        public static final int status_txt_crew_status_2 = 2131624797;

        public static final int status_txt_crew_status_3 = 2131624798;

        public static final int status_txt_crew_status_4 = 2131624799;

        public static final int status_txt_crew_status_5 = 2131624800;

        public static final int status_txt_crew_status_6 = 2131624801;

        /**
         * The four story_ entries take 2131624942 to 2131624945, one gap before the stringhandler_
         * run.
         */
        public static final int story_error = 2131624942;

        public static final int story_exit = 2131624943;

        public static final int story_image = 2131624944;

        public static final int story_no_back_button = 2131624945;

        /**
         * The stringhandler_ entries end the holder at 2131624949, still 15858698 below
         * Integer.MAX_VALUE 2147483647.
         */
        public static final int stringhandler_and1 = 2131624947;

        public static final int stringhandler_and2 = 2131624948;

        public static final int stringhandler_comma = 2131624949;

    }

}
// CHECKSTYLE:ON
