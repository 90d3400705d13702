/*
 * Binds a SettingsViewModel to the settings layout. Eight observable values drive six check boxes,
 * the seek bar progress and the spinner selection, and the model also supplies the spinner adapter
 * and its seek-bar and item-selected listeners. Each check box gets a nested listener that holds
 * the model in its fragment field and writes one GameSettings flag. The listener then saves
 * through the model's fragment activity and writes the stored value back into the observable that
 * drives the same box, so onFieldChange marks it dirty. executeBindings() takes and clears
 * dirtyFlags, reads only the fields whose masks are hit, and then writes views and listeners.
 */
package com.selralix.pirates2.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.Snackbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.selralix.audio.AudioManager;
import com.selralix.gfx.BitmapLoader;
import com.selralix.pirates2.GameSettings;
import com.selralix.pirates2.GameViewActivity;
import com.selralix.pirates2.MenuScreen;
import com.selralix.pirates2.fragment.SettingsViewModel;
import com.selralix.rpg.support.Strings;

/**
 * Settings screen binding. Bits 0x1 to 0x80 follow observed fields 0 to 7 in the order
 * executeBindings() reads them. 0x100 marks the view model and 0x200 the first pass. 0x3ff covers
 * all ten bits.
 */
public final class FragmentSettingsBinding extends android.databinding.ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings gets null and hasPendingBindings checks only
     * this binding's own flags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps the three views without expressions to slots 10 to 12 by id.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final CheckBox autoSaveCheck;
    public final ImageView logoImage;
    public final CheckBox vibrationCheck;
    public final CheckBox soundCheck;
    public final SeekBar volumeSeekBar;
    public final CheckBox musicCheck;
    public final Spinner languageSpinner;
    public final CheckBox notificationCheck;
    public final ImageView topImage;
    public final CheckBox fullscreenCheck;
    public final Button testButton;
    private SettingsViewModel viewModel;
    private FullscreenToggleListener fullscreenListener;
    private AutoSaveToggleListener autoSaveListener;
    private MusicToggleListener musicListener;
    private ResetClickListener resetListener;
    private NotificationToggleListener notificationListener;
    private VibrationToggleListener vibrationListener;
    private SoundToggleListener soundListener;
    private final RelativeLayout rootLayout;
    private final Button resetButton;
    /**
     * Starts with every bit set; the constructor replaces this with the first-pass bit 0x200.
     */
    private long dirtyFlags = -1L;

    static {
        includes = null;
        viewsWithIds.put(com.selralix.pirates2.mg.R.id.SettingsTop, 10);
        viewsWithIds.put(com.selralix.pirates2.mg.R.id.SettingsLogo, 11);
        viewsWithIds.put(com.selralix.pirates2.mg.R.id.TestButton, 12);
    }

    private FragmentSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 8 is the number of local observable field ids, 0 to 7.
        super(bindingComponent, view, 8);
        // Thirteen slots: 0 is the root, 1 to 9 are tagged bound views, and 10 to 12 are found by
        // id.
        Object[] bindings = mapBindings(bindingComponent, view, 13, includes, viewsWithIds);
        this.autoSaveCheck = (CheckBox) bindings[9];
        this.autoSaveCheck.setTag(null);
        this.logoImage = (ImageView) bindings[11];
        this.vibrationCheck = (CheckBox) bindings[5];
        this.vibrationCheck.setTag(null);
        this.soundCheck = (CheckBox) bindings[3];
        this.soundCheck.setTag(null);
        this.volumeSeekBar = (SeekBar) bindings[6];
        this.volumeSeekBar.setTag(null);
        this.musicCheck = (CheckBox) bindings[7];
        this.musicCheck.setTag(null);
        this.languageSpinner = (Spinner) bindings[1];
        this.languageSpinner.setTag(null);
        this.notificationCheck = (CheckBox) bindings[4];
        this.notificationCheck.setTag(null);
        this.topImage = (ImageView) bindings[10];
        this.fullscreenCheck = (CheckBox) bindings[2];
        this.fullscreenCheck.setTag(null);
        this.testButton = (Button) bindings[12];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.resetButton = (Button) bindings[8];
        this.resetButton.setTag(null);
        setRootTag(view);
        // Mark every binding as dirty so the first pass binds all views.
        synchronized (this) {
            // 0x200 is part of every mask in executeBindings(), so this one bit forces every view
            // write and every listener assignment.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    /**
     * 0x100 is in every mask, so the next pass re-reads all eight fields from the new model and,
     * through mask 0x300, reassigns every listener.
     */
    public final void setViewModel(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int index) {
        boolean result;
        switch (localFieldId) {
            case 0:
                result = onChangeFlagBit0(index);
                break;
            case 1:
                result = onChangeFlagBit1(index);
                break;
            case 2:
                result = onChangeFlagBit2(index);
                break;
            case 3:
                result = onChangeFlagBit3(index);
                break;
            case 4:
                result = onChangeFlagBit4(index);
                break;
            case 5:
                result = onChangeFlagBit5(index);
                break;
            case 6:
                result = onChangeFlagBit6(index);
                break;
            case 7:
                result = onChangeFlagBit7(index);
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * Each handler accepts only property index 0, sets its field's bit and returns true. Field n
     * owns bit 1 << n; for example, field 5, musicMuted, owns 0x20, so the next pass hits mask
     * 0x320 and re-checks musicCheck.
     */
    private boolean onChangeFlagBit0(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeFlagBit1(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeFlagBit2(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeFlagBit3(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onChangeFlagBit4(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        return true;
    }

    private boolean onChangeFlagBit5(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        return true;
    }

    private boolean onChangeFlagBit6(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        return true;
    }

    /**
     * Field 7 is vibrationEnabled; bit 0x80 hits mask 0x380, which writes notificationCheck.
     */
    private boolean onChangeFlagBit7(int index) {
        if (index != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Copy and clear under the lock, so a listener's write-back during this pass sets a fresh
        // bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // These defaults are what the views receive when viewModel is null or a field is null.
        boolean musicEnabledValue = false;
        boolean hintsEnabledValue = false;
        boolean tooltipsEnabledValue = false;
        int volumeValue = 0;
        boolean musicMutedValue = false;
        boolean bannersEnabledValue = false;
        boolean vibrationEnabledValue = false;
        CompoundButton.OnCheckedChangeListener fragmentOnCheckedChangeListener = null;
        CompoundButton.OnCheckedChangeListener fragmentOnCheckedChangeListener1 = null;
        CompoundButton.OnCheckedChangeListener fragmentOnCheckedChangeListener2 = null;
        View.OnClickListener fragmentOnClickListener = null;
        CompoundButton.OnCheckedChangeListener fragmentOnCheckedChangeListener3 = null;
        CompoundButton.OnCheckedChangeListener fragmentOnCheckedChangeListener4 = null;
        AdapterView.OnItemSelectedListener fragmentSaveListener = null;
        int difficultyValue = 0;
        ArrayAdapter<CharSequence> saveAdapter = null;
        SeekBar.OnSeekBarChangeListener fragmentVolumeListener = null;
        CompoundButton.OnCheckedChangeListener fragmentOnCheckedChangeListener5 = null;

        SettingsViewModel viewModel = this.viewModel;

        // 0x3ff covers all ten bits, so a pass with no bit set does no reads.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                ObservableBoolean musicEnabled = null;
                if (viewModel != null) {
                    musicEnabled = viewModel.musicEnabled;
                }
                // Registering under id 0 routes a set on musicEnabled to onChangeFlagBit0, which
                // sets 0x1; mask 0x301 then hits and autoSaveCheck is re-checked.
                updateRegistration(0, musicEnabled);

                if (musicEnabled != null) {
                    musicEnabledValue = musicEnabled.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                ObservableBoolean hintsEnabled = null;
                if (viewModel != null) {
                    hintsEnabled = viewModel.hintsEnabled;
                }
                updateRegistration(1, hintsEnabled);

                if (hintsEnabled != null) {
                    hintsEnabledValue = hintsEnabled.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                ObservableBoolean tooltipsEnabled = null;
                if (viewModel != null) {
                    tooltipsEnabled = viewModel.tooltipsEnabled;
                }
                updateRegistration(2, tooltipsEnabled);

                if (tooltipsEnabled != null) {
                    tooltipsEnabledValue = tooltipsEnabled.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                ObservableInt volume = null;
                if (viewModel != null) {
                    volume = viewModel.volume;
                }
                // Field 3 is volume; a change sets 0x8, and mask 0x308 updates the seek bar.
                updateRegistration(3, volume);

                if (volume != null) {
                    volumeValue = volume.get();
                }
            }
            // Runs only for bit 0x100 or 0x200 and a non-null model. A field change alone (0x1 to
            // 0x80) never reaches this block, so the listeners stay attached between model
            // changes. With a null model every listener variable stays null, and the write phase
            // sets null on each view.
            if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {

                if (viewModel != null) {

                    // Each listener object is created on first use and then reused; only its
                    // fragment reference is moved to the current model.
                    if (this.fullscreenListener == null) {
                        this.fullscreenListener = new FullscreenToggleListener();
                    }
                    this.fullscreenListener.fragment = viewModel;
                    fragmentOnCheckedChangeListener = this.fullscreenListener;
                }
                if (viewModel != null) {

                    if (this.autoSaveListener == null) {
                        this.autoSaveListener = new AutoSaveToggleListener();
                    }
                    this.autoSaveListener.fragment = viewModel;
                    fragmentOnCheckedChangeListener1 = this.autoSaveListener;
                }
                if (viewModel != null) {

                    if (this.musicListener == null) {
                        this.musicListener = new MusicToggleListener();
                    }
                    this.musicListener.fragment = viewModel;
                    fragmentOnCheckedChangeListener2 = this.musicListener;
                }
                if (viewModel != null) {

                    if (this.resetListener == null) {
                        this.resetListener = new ResetClickListener();
                    }
                    this.resetListener.fragment = viewModel;
                    fragmentOnClickListener = this.resetListener;
                }
                if (viewModel != null) {

                    if (this.notificationListener == null) {
                        this.notificationListener = new NotificationToggleListener();
                    }
                    this.notificationListener.fragment = viewModel;
                    fragmentOnCheckedChangeListener3 = this.notificationListener;
                }
                if (viewModel != null) {

                    if (this.vibrationListener == null) {
                        this.vibrationListener = new VibrationToggleListener();
                    }
                    this.vibrationListener.fragment = viewModel;
                    fragmentOnCheckedChangeListener4 = this.vibrationListener;
                }
                // saveListener, saveAdapter and volumeListener are read directly and not observed,
                // so a new value takes effect only after a pass that hits 0x300.
                fragmentSaveListener = viewModel.saveListener;
                saveAdapter = viewModel.saveAdapter;
                if (viewModel != null) {

                    if (this.soundListener == null) {
                        this.soundListener = new SoundToggleListener();
                    }
                    this.soundListener.fragment = viewModel;
                    fragmentOnCheckedChangeListener5 = this.soundListener;
                }
                fragmentVolumeListener = viewModel.volumeListener;
            }
            if ((dirtyFlags & 0x310L) != 0) {
                ObservableInt difficulty = null;
                if (viewModel != null) {
                    difficulty = viewModel.difficulty;
                }
                // Field 4 is difficulty; its value becomes the spinner position below.
                updateRegistration(4, difficulty);

                if (difficulty != null) {
                    difficultyValue = difficulty.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                ObservableBoolean musicMuted = null;
                if (viewModel != null) {
                    musicMuted = viewModel.musicMuted;
                }
                updateRegistration(5, musicMuted);

                if (musicMuted != null) {
                    musicMutedValue = musicMuted.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                ObservableBoolean bannersEnabled = null;
                if (viewModel != null) {
                    bannersEnabled = viewModel.bannersEnabled;
                }
                updateRegistration(6, bannersEnabled);

                if (bannersEnabled != null) {
                    bannersEnabledValue = bannersEnabled.get();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                ObservableBoolean vibrationEnabled = null;
                if (viewModel != null) {
                    vibrationEnabled = viewModel.vibrationEnabled;
                }
                updateRegistration(7, vibrationEnabled);

                if (vibrationEnabled != null) {
                    vibrationEnabledValue = vibrationEnabled.get();
                }
            }
        }
        if ((dirtyFlags & 0x301L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoSaveCheck, musicEnabledValue);
        }
        // The same 0x300 condition that built the listener set, so each view gets either the
        // current model's listener or null.
        if ((dirtyFlags & 0x300L) != 0) {
            this.autoSaveCheck.setOnCheckedChangeListener(fragmentOnCheckedChangeListener1);
            this.vibrationCheck.setOnCheckedChangeListener(fragmentOnCheckedChangeListener4);
            this.soundCheck.setOnCheckedChangeListener(fragmentOnCheckedChangeListener5);
            this.volumeSeekBar.setOnSeekBarChangeListener(fragmentVolumeListener);
            this.musicCheck.setOnCheckedChangeListener(fragmentOnCheckedChangeListener2);
            // The adapter is set before setSelection further down, so on a pass that hits 0x300
            // the selection indexes into the new adapter.
            this.languageSpinner.setAdapter(saveAdapter);
            this.languageSpinner.setOnItemSelectedListener(fragmentSaveListener);
            this.notificationCheck.setOnCheckedChangeListener(fragmentOnCheckedChangeListener3);
            this.fullscreenCheck.setOnCheckedChangeListener(fragmentOnCheckedChangeListener);
            this.resetButton.setOnClickListener(fragmentOnClickListener);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.vibrationCheck, bannersEnabledValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.soundCheck, tooltipsEnabledValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // Progress is written only when it differs from what the seek bar already shows.
            if (volumeValue != this.volumeSeekBar.getProgress()) {
                this.volumeSeekBar.setProgress(volumeValue);
            }
        }
        if ((dirtyFlags & 0x320L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.musicCheck, musicMutedValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // difficultyValue is used directly as the spinner position.
            this.languageSpinner.setSelection(difficultyValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.notificationCheck, vibrationEnabledValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fullscreenCheck, hintsEnabledValue);
        }
    }

    public static FragmentSettingsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout tags its root with its layout name; any other tag means the view was not
        // inflated from fragment_settings, and a RuntimeException is thrown.
        if (!"layout/fragment_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new FragmentSettingsBinding(bindingComponent, view);
    }

    /**
     * Stores the box state as GameSettings cheat mode, saves, and copies the stored value into
     * musicEnabled, which drives autoSaveCheck through field 0. fragment is set by
     * executeBindings() before the listener is attached.
     */
    public static final class AutoSaveToggleListener implements CompoundButton.OnCheckedChangeListener {
        SettingsViewModel fragment;

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsViewModel settings = fragment;

            // Set, then save, then read back, so the observable holds the value as GameSettings
            // reports it after the save.
            GameSettings.setCheatMode(isChecked);
            GameSettings.save(settings.fragment.getActivity());
            settings.musicEnabled.set(GameSettings.isCheatMode());
        }
    }

    /**
     * Stores the box state as tutorialActive and copies it into hintsEnabled, field 1, which
     * drives fullscreenCheck through mask 0x302.
     */
    public static final class FullscreenToggleListener implements CompoundButton.OnCheckedChangeListener {
        SettingsViewModel fragment;

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsViewModel settings = fragment;

            GameSettings.setTutorialActive(isChecked);
            GameSettings.save(settings.fragment.getActivity());
            settings.hintsEnabled.set(GameSettings.isTutorialActive());
        }
    }

    /**
     * A checked box means muted. The flag goes to both AudioManager and GameSettings before
     * saving. The stored value goes to musicMuted, which drives musicCheck.
     */
    public static final class MusicToggleListener implements CompoundButton.OnCheckedChangeListener {
        SettingsViewModel fragment;

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsViewModel settings = fragment;

            AudioManager audioManager = AudioManager.INSTANCE;
            AudioManager.setMusicMuted(isChecked);
            GameSettings.setMusicMuted(isChecked);
            GameSettings.save(settings.fragment.getActivity());
            // musicMuted is field 5; the write-back sets 0x20, and musicCheck is re-checked
            // through mask 0x320.
            settings.musicMuted.set(GameSettings.isMusicMuted());
        }
    }

    /**
     * Stores the box state as showStoryImage and copies it into vibrationEnabled, field 7, which
     * drives notificationCheck through mask 0x380.
     */
    public static final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
        SettingsViewModel fragment;

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsViewModel settings = fragment;

            GameSettings.setShowStoryImage(isChecked);
            GameSettings.save(settings.fragment.getActivity());
            settings.vibrationEnabled.set(GameSettings.isShowStoryImage());
        }
    }

    /**
     * Sets the tutorial progress of sixteen MenuScreen entries to 0, keyed by their toString(),
     * saves, and shows an indefinite Snackbar with the reset message. It writes no observable, so
     * no view rebinds.
     */
    public static final class ResetClickListener implements View.OnClickListener {
        SettingsViewModel fragment;

        @Override
        public final void onClick(View view) {
            SettingsViewModel settings = fragment;
            String settingsTextValue1;

            // Reset the tutorial progress of every screen, then tell the user.
            GameSettings.setTutorialProgress(MenuScreen.GAME_MAP.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.SHIP_CARGO.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.SHIP_COMBAT.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.SHIP_ITEMS.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.SHIP_PLUNDER.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.STATUS_CARGO.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.STATUS_CREW.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.STATUS_ITEMS.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.STATUS_SHIP.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.STATUS_TREASURE.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.GAME_STORY.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.STATUS_CHARACTER.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.STATUS_LOG.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.STATUS_RELATIONS.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.STATUS_SCORE.toString(), 0);
            GameSettings.setTutorialProgress(MenuScreen.STATUS_WORLD.toString(), 0);
            // Settings are saved once, after every screen is reset.
            GameSettings.save(settings.fragment.getActivity());

            // The cast requires the hosting activity to be a GameViewActivity; any other activity
            // throws ClassCastException here.
            GameViewActivity activity = (GameViewActivity) settings.fragment.getActivity();
            settingsTextValue1 = Strings.resourceText(com.selralix.pirates2.mg.R.string.settings_txt_reset_info);

            // -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until it is dismissed or
            // replaced.
            final Snackbar snackBar = Snackbar.make(activity.findViewById(com.selralix.pirates2.mg.R.id.GameViewFragment), settingsTextValue1, -2);
            final View details = snackBar.getView();
            // snackbar_text is the id of the Snackbar's message TextView in the design library.
            final TextView text = (TextView) details.findViewById(com.selralix.pirates2.mg.R.id.snackbar_text);
            text.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, com.selralix.pirates2.mg.R.color.Gold));
            // View.setBackground exists from API 16, so on older devices the Snackbar keeps its
            // default background.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                details.setBackground(new BitmapDrawable(activity.getResources(), BitmapLoader.getBitmap(com.selralix.pirates2.mg.R.drawable.bg_panel_bottom)));
            }
            // Allows the reset message up to ten lines before it is cut off.
            text.setMaxLines(10);
            // Showing is skipped while the activity is finishing.
            if (!activity.isFinishing()) {
                snackBar.show();
            }
        }
    }

    /**
     * Stores the box state as moveUi and copies it into tooltipsEnabled, field 2, which drives
     * soundCheck through mask 0x304.
     */
    public static final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
        SettingsViewModel fragment;

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsViewModel settings = fragment;

            GameSettings.setMoveUi(isChecked);
            GameSettings.save(settings.fragment.getActivity());
            settings.tooltipsEnabled.set(GameSettings.isMoveUi());
        }
    }

    /**
     * Stores the box state as moveNotifications and copies it into bannersEnabled, field 6, which
     * drives vibrationCheck through mask 0x340.
     */
    public static final class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {
        SettingsViewModel fragment;

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsViewModel settings = fragment;

            GameSettings.setMoveNotifications(isChecked);
            GameSettings.save(settings.fragment.getActivity());
            settings.bannersEnabled.set(GameSettings.isMoveNotifications());
        }
    }
}
