/*
 * Data-binding model for the settings screen: the constructor copies current GameSettings values
 * into observable fields and builds the save-frequency spinner adapter, and two listeners write
 * user changes back. Each change is saved to settings immediately. The save choice also updates
 * the running campaign when one exists, and volume changes go straight to the audio manager.
 */
package com.selralix.pirates2.fragment;

import android.app.Fragment;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;

import com.selralix.Game;
import com.selralix.audio.AudioManager;
import com.selralix.pirates2.Campaign;
import com.selralix.pirates2.GameSettings;
import com.selralix.pirates2.billing.Period;
import com.selralix.pirates2.mg.R;

/**
 * View Binding Model for fragment_settings.xml
 */
public final class SettingsViewModel {

    public final ObservableBoolean hintsEnabled = new ObservableBoolean();
    public final ObservableBoolean tooltipsEnabled = new ObservableBoolean();
    public final ObservableBoolean bannersEnabled = new ObservableBoolean();
    public final ObservableBoolean vibrationEnabled = new ObservableBoolean();
    public final ObservableBoolean musicMuted = new ObservableBoolean();
    public final ObservableBoolean musicEnabled = new ObservableBoolean();
    public final ObservableInt difficulty = new ObservableInt();
    public final ArrayAdapter<CharSequence> saveAdapter;
    public final Fragment fragment;
    public final ObservableInt volume = new ObservableInt();

    /**
     * Each observable takes its start value from the GameSettings getter it is set from here, e.g.
     * vibrationEnabled from isShowStoryImage, so read the getter, not the field name, to know
     * which setting it holds.
     */
    SettingsViewModel(Fragment f) {
        this.fragment = f;
        hintsEnabled.set(GameSettings.isTutorialActive());
        tooltipsEnabled.set(GameSettings.isMoveUi());
        bannersEnabled.set(GameSettings.isMoveNotifications());
        vibrationEnabled.set(GameSettings.isShowStoryImage());
        musicMuted.set(GameSettings.isMusicMuted());
        musicEnabled.set(GameSettings.isCheatMode());
        saveAdapter = ArrayAdapter.createFromResource(f.getActivity().getApplicationContext(),
                R.array.settings_save, R.layout.spinner_item);
        saveAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // The spinner position is the Period ordinal, so the settings_save array must list its
        // entries in Period declaration order; the listener maps back with Period.values()[pos].
        difficulty.set(GameSettings.getSaveFrequency().ordinal());
        // Stored volume is a fraction shown as a percent, e.g. 0.75 becomes 75; the cast drops any
        // remaining fraction.
        volume.set((int) (GameSettings.getMusicVolume() * 100));
    }

    public AdapterView.OnItemSelectedListener saveListener = new SaveSelectionListener();

    private class SaveSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            // A null game state means no campaign is running, so only the saved setting changes.
            Campaign game = (Campaign) Game.getGameState();
            if (game != null)
                game.setSaveMode(Period.values()[pos]);
            GameSettings.setSaveFrequency(Period.values()[pos]);
            GameSettings.save(fragment.getActivity());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing
        }
    }

    public SeekBar.OnSeekBarChangeListener volumeListener = new VolumeListener();

    private class VolumeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is scaled to a fraction, e.g. 40 gives 0.4f, and applied to playback at
            // once. It is saved on every step of a drag, not only on release, and volume is then
            // refreshed from the stored value.
            AudioManager.setVolume(progress / 100f);
            GameSettings.setMusicVolume(progress / 100f);
            GameSettings.save(fragment.getActivity());
            volume.set((int) (GameSettings.getMusicVolume() * 100));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

}
