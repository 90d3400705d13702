/*
 * Holds fixed int resource identifiers in two groups, DrawableIds for images and StringIds for
 * text, so code can pass a name instead of a bare number to whatever looks the resource up. No
 * class here has methods or instance state, and every member is a static final int. Most values
 * are set in their declarations and are compile-time constants, which Java copies into each caller
 * when that caller is compiled. A few are declared without a value and assigned in the nested
 * class's static block, so callers read them from the field at run time, and that read starts that
 * class's initialization.
 */
package com.selralix;

/**
 * Only a container: it declares no fields of its own, and the nested classes can be used without
 * ResourceIds ever being initialized.
 */
public final class ResourceIds {

    /**
     * Image identifiers. In this class the values rise with the names in alphabetical order, from
     * 2131230726 here to 2131232789 for ui_balloonpopup_background_top, and no two fields share a
     * value.
     */
    public static final class DrawableIds {
        /**
         * The abc_ run steps by one from here to abc_vector_test at 2131230808, which makes 83
         * consecutive entries.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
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
         * The numbering jumps here: avd_show_password is 2131230810 and this field is 2131230990,
         * so no field in this class uses the 179 values in between.
         */
        public static final int common_full_open_on_phone = 2131230990;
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
         * Another jump follows: the previous field is 2131231008 and this one is 2131232182.
         */
        public static final int design_bottom_navigation_item_background = 2131232182;
        public static final int design_fab_background = 2131232183;
        public static final int design_ic_visibility = 2131232184;
        public static final int design_ic_visibility_off = 2131232185;
        public static final int design_password_eye = 2131232186;
        public static final int design_snackbar_background = 2131232187;
        public static final int googleg_disabled_color_18 = 2131232246;
        public static final int googleg_standard_color_18 = 2131232247;
        /**
         * This value, 2131232254, is a constant expression and is compiled into each use, unlike
         * its neighbour ic_blank below.
         */
        public static final int ic_black = 2131232254;
        /**
         * A blank final that must be assigned exactly once in the static block at the end of this
         * class, or the class does not compile. It is not a constant expression, so it cannot
         * label a switch case, and each read goes through the field.
         */
        public static final int ic_blank;
        public static final int navigation_empty_icon = 2131232443;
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
         * The timepicker_ block holds seventeen consecutive values from 2131232692 to 2131232708,
         * and the tooltip_ pair follows with no gap at 2131232709.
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
        public static final int tooltip_frame_dark = 2131232709;
        public static final int tooltip_frame_light = 2131232710;
        /**
         * The last group holds five consecutive values, from 2131232785 to 2131232789, the highest
         * in DrawableIds.
         */
        public static final int ui_balloonpopup_arrow_down = 2131232785;
        public static final int ui_balloonpopup_arrow_up = 2131232786;
        public static final int ui_balloonpopup_background_body = 2131232787;
        public static final int ui_balloonpopup_background_bottom = 2131232788;
        public static final int ui_balloonpopup_background_top = 2131232789;

        static {
            // Gives ic_blank 2131232255, one past ic_black, which keeps the class in ascending
            // order. This runs when DrawableIds is first initialized. A read of ic_blank from
            // another class triggers that; reads of the initialized constants alone do not,
            // because their values are already compiled into the caller.
            ic_blank = 2131232255;
        }
    }

    /**
     * Text identifiers, in the same rising name order as DrawableIds but in their own range,
     * 2131623936 to 2131624949. The two ranges do not overlap, because the highest drawable value
     * is 2131232789, so no value in one class equals a value in the other.
     */
    public static final class StringIds {
        /**
         * The abc_ strings step by one from here to abc_toolbar_collapse_description at
         * 2131623964, which makes 29 entries.
         */
        public static final int abc_action_bar_home_description = 2131623936;
        public static final int abc_action_bar_up_description = 2131623937;
        public static final int abc_action_menu_overflow_description = 2131623938;
        public static final int abc_action_mode_done = 2131623939;
        public static final int abc_activity_chooser_view_see_all = 2131623940;
        public static final int abc_activitychooserview_choose_application = 2131623941;
        public static final int abc_capital_off = 2131623942;
        public static final int abc_capital_on = 2131623943;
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
         * A blank final that the static block sets to 2131623993. That value falls between
         * abc_toolbar_collapse_description above and appbar_scrolling_view_behavior below, so
         * ordering by value still matches ordering by name.
         */
        public static final int app_misconfigured;
        public static final int appbar_scrolling_view_behavior = 2131623996;
        public static final int bottom_sheet_behavior = 2131624099;
        public static final int character_counter_pattern = 2131624104;
        /**
         * The common_ group runs consecutively from 2131624245 to 2131624259. The next used value,
         * common_ok at 2131624271, is 12 higher.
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
         * A blank final that the static block sets to 2131624271, one below common_open_on_phone.
         * Callers read this field at run time, so a change to its value reaches them without
         * recompiling them. Callers of the initialized fields around it keep the old value until
         * they are recompiled.
         */
        public static final int common_ok;
        public static final int common_open_on_phone = 2131624272;
        public static final int common_signin_button_text = 2131624274;
        public static final int common_signin_button_text_long = 2131624275;
        /**
         * The default_ entries run from 2131624289 to 2131624301 with no gaps.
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
         * Four consecutive values, 2131624369 to 2131624372.
         */
        public static final int err_txt_ioexception = 2131624369;
        public static final int err_txt_jsonnotfound = 2131624370;
        public static final int err_txt_jsonprocerror = 2131624371;
        public static final int err_txt_not_signed_in = 2131624372;
        public static final int filenavigation_location = 2131624378;
        public static final int gamehelper_sign_out = 2131624392;
        public static final int gamehelper_unknown_error = 2131624393;
        public static final int lib_game = 2131624442;
        /**
         * A blank final that the static block sets to 2131624444, two above lib_game and well
         * below password_toggle_content_description.
         */
        public static final int license_failed;
        public static final int password_toggle_content_description = 2131624595;
        public static final int path_password_eye = 2131624596;
        public static final int path_password_eye_mask_strike_through = 2131624597;
        public static final int path_password_eye_mask_visible = 2131624598;
        public static final int path_password_strike_through = 2131624599;
        public static final int s1 = 2131624679;
        public static final int s2 = 2131624680;
        public static final int s3 = 2131624681;
        public static final int s4 = 2131624682;
        public static final int s5 = 2131624683;
        public static final int s6 = 2131624684;
        public static final int s7 = 2131624685;
        public static final int search_menu_title = 2131624689;
        /**
         * This field and the next two are blank finals that take 2131624720, 2131624721 and
         * 2131624722 in the static block. That consecutive run sits after search_menu_title at
         * 2131624689 and before status_bar_notification_info_overflow at 2131624747.
         */
        public static final int sign_in_failed;
        public static final int signed_out;
        public static final int signin_other_error;
        public static final int status_bar_notification_info_overflow = 2131624747;
        /**
         * The three stringhandler_ fields are blank finals that take 2131624947 to 2131624949, the
         * highest values in the class and 200 above status_bar_notification_info_overflow.
         */
        public static final int stringhandler_and1;
        public static final int stringhandler_and2;
        public static final int stringhandler_comma;

        static {
            // Runs once, when StringIds is initialized, and assigns the blank finals in
            // declaration order. Code that read one of them during that initialization, before its
            // assignment, would see 0, the default value for int.
            app_misconfigured = 2131623993;
            common_ok = 2131624271;
            license_failed = 2131624444;
            sign_in_failed = 2131624720;
            signed_out = 2131624721;
            signin_other_error = 2131624722;
            stringhandler_and1 = 2131624947;
            stringhandler_and2 = 2131624948;
            // The last assignment; each of the nine blank finals declared above gets exactly one
            // value in this block.
            stringhandler_comma = 2131624949;
        }
    }
}
