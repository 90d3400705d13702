/*
 * Checks that settings changed on the settings screen survive the screen being opened again, and
 * that a game loaded from the title takes its autosave period from them. Each test reaches the
 * screen from a fresh title, collects the fragment's views depth first, drives them, then asserts
 * on the static values of GameSettings.
 */
package com.selralix.pirates2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.selralix.pirates2.billing.Period;
import com.selralix.pirates2.fragment.SettingsFragment;
import com.selralix.pirates2.mg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.selralix.pirates2.ScreenTestSupport.fromTitle;
import static com.selralix.pirates2.ScreenTestSupport.idle;
import static com.selralix.pirates2.ScreenTestSupport.shownFragment;
import static org.junit.Assert.*;

/** Settings changed on their screen are kept when the game starts again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Adds the view, then each descendant depth first with parents before children, to out, and
     * returns that same list.
     */
    private static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) views(((ViewGroup) v).getChildAt(k), out);
        return out;
    }

    /**
     * Builds a new activity on the title and taps Settings, so each call gives a fresh settings
     * fragment that reads the stored values.
     */
    private static List<View> openSettings() {
        GameViewActivity a = fromTitle(R.id.TitleSettingsBtn);
        assertTrue(shownFragment(a) instanceof SettingsFragment);
        return views(shownFragment(a).getView(), new ArrayList<>());
    }

    @Test
    public void settingsPersistAcrossARestart() {
        // A tutorial step set first shows that one of the screen's plain buttons resets the
        // progress to 0.
        GameSettings.setTutorialProgress("GAME_MAP", 3);
        List<View> vs = openSettings();
        // Check boxes are Buttons too, so they are excluded here, as is TestButton.
        for (View v : vs)
            if (v instanceof android.widget.Button && !(v instanceof CheckBox) && v.getId() != R.id.TestButton) v.performClick();
        assertEquals(0, GameSettings.getTutorialProgress("GAME_MAP"));
        // Each shown check box is tapped once and its new state kept, in view order, to compare
        // with the reopened screen.
        List<Boolean> checked = new ArrayList<>();
        for (View v : vs)
            if (v instanceof CheckBox && ((CheckBox) v).isShown()) {
                ((CheckBox) v).performClick();
                checked.add(((CheckBox) v).isChecked());
            }
        // The last of the six, in view order, is the one treated below as cheat mode.
        assertEquals(6, checked.size());
        for (View v : vs) {
            // A progress of 60 is read as a music volume of 0.6f.
            if (v instanceof SeekBar) ((SeekBar) v).setProgress(60);
            if (v instanceof Spinner) ((Spinner) v).setSelection(Period.DAILY.ordinal());
        }
        // Runs the queued spinner selection so the save frequency is stored before it is read.
        idle();
        assertEquals(0.6f, GameSettings.getMusicVolume(), 0.001f);
        assertEquals(Period.DAILY, GameSettings.getSaveFrequency());

        // A new process starts with the defaults; the activity reads the stored settings.
        GameSettings.setMusicVolume(0.25f);
        // Every value the screen set is replaced or flipped here; the checks below pass only if
        // the reopened screen restores what was set through it.
        GameSettings.setSaveFrequency(Period.NONE);
        GameSettings.setMoveUi(!GameSettings.isMoveUi());
        GameSettings.setMusicMuted(!GameSettings.isMusicMuted());
        GameSettings.setMoveNotifications(!GameSettings.isMoveNotifications());
        GameSettings.setShowStoryImage(!GameSettings.isShowStoryImage());
        GameSettings.setTutorialActive(!GameSettings.isTutorialActive());
        vs = openSettings();
        List<Boolean> kept = new ArrayList<>();
        for (View v : vs) {
            if (v instanceof CheckBox && v.isShown()) kept.add(((CheckBox) v).isChecked());
            if (v instanceof SeekBar) assertEquals(60, ((SeekBar) v).getProgress());
            if (v instanceof Spinner) assertEquals(Period.DAILY.ordinal(), ((Spinner) v).getSelectedItemPosition());
        }
        // Cheat mode starts off in every new game.
        checked.set(5, false);
        assertEquals(checked, kept);
        assertEquals(Period.DAILY, GameSettings.getSaveFrequency());
    }

    @Test
    public void aLoadedGameAutosavesAtThePeriodTheSettingsShow() {
        // The saved game gives the load list its row 0.
        GameViewActivity game = ScreenTestSupport.startSailorGame();
        ((Campaign) com.selralix.Game.getGameState()).saveGame(game);
        for (View v : openSettings())
            if (v instanceof Spinner) ((Spinner) v).setSelection(Period.DAILY.ordinal());
        idle();
        for (View v : views(shownFragment(fromTitle(R.id.TitleLoadBtn)).getView(), new ArrayList<>()))
            if (v instanceof android.widget.ListView) {
                android.widget.ListView list = (android.widget.ListView) v;
                // Row 0's view is built from the adapter itself and its load button tapped.
                list.getAdapter().getView(0, null, list).findViewById(R.id.SaveLoadBtn).performClick();
            }
        // The loaded campaign's save mode follows the period chosen on the settings screen.
        assertEquals(Period.DAILY, ((Campaign) com.selralix.Game.getGameState()).getSaveMode());
    }
}
