package com.selralix.pirates2;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.fragment.StoryViewFragment;
import com.selralix.pirates2.mg.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the screen tests: a clean screen stack, the shown fragment, shown texts. */
final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** The screen stack is static; each test starts the game with none open. */
    static void clearScreens() {
        for (GameScreen screen : GameScreen.values()) {
            while (GameViewActivity.hasState(screen)) {
                GameViewActivity.popState();
            }
        }
    }

    /** A new sailor's game as the program starts one: the activity, the campaign, the quick intro. */
    static GameViewActivity startSailorGame() {
        clearScreens();
        GameViewActivity activity = Robolectric.buildActivity(GameViewActivity.class).setup().get();
        GameStateJson.initialize();
        ((Campaign) Game.getGameState()).startStory(null, "intro_sailor_quick", new HashMap<>(), GameScreen.GAME_MAP);
        return activity;
    }

    /** Runs what the main looper holds: fragment transactions and pending bindings. */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the shown story's option that reads so, as the player does. */
    static void choose(GameViewActivity activity, String option) {
        StoryViewFragment story = (StoryViewFragment) shownFragment(activity);
        for (int k = 0; k < story.statusLayout.getChildCount(); k++) {
            View v = story.statusLayout.getChildAt(k);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(option)) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + option + " in " + shownTexts(activity));
    }

    static Fragment shownFragment(GameViewActivity activity) {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.GameViewFragment);
    }

    /** Every text shown in the activity's window, snackbars included. */
    static List<String> shownTexts(GameViewActivity activity) {
        idle();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int k = 0; k < group.getChildCount(); k++) {
                collectTexts(group.getChildAt(k), texts);
            }
        }
    }
}
