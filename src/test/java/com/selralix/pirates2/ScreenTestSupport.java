package com.selralix.pirates2;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.audio.AudioManager;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.fragment.StoryViewFragment;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.mg.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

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
        // Robolectric's media player plays only pieces it is told of: each is a minute long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        GameViewActivity activity = Robolectric.buildActivity(GameViewActivity.class).setup().get();
        GameStateJson.initialize();
        ((Campaign) Game.getGameState()).startStory(null, "intro_sailor_quick", new HashMap<>(), GameScreen.GAME_MAP);
        return activity;
    }

    /** A new sailor's game with the intro read: the map at the start port. */
    static GameViewActivity startSailorAtSea() {
        GameViewActivity activity = startSailorGame();
        GameViewActivity.resetStates();
        ((Campaign) Game.getGameState()).chooseStoryOption(0);
        activity.showCurrentFragment();
        idle();
        return activity;
    }

    /** The name of the music playing, as in res/raw ("music_port_1"). */
    static String music(GameViewActivity activity) {
        return activity.getResources().getResourceEntryName(AudioManager.currentMusic());
    }

    /** The game's one random source, seeded so that every run rolls the same dice. */
    static void seedDice(long seed) {
        try {
            java.lang.reflect.Field random = com.selralix.support.Dice.class.getDeclaredField("random");
            random.setAccessible(true);
            ((java.util.Random) random.get(null)).setSeed(seed);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The program started afresh on the title, the title's button with this id tapped. */
    static GameViewActivity fromTitle(int button) {
        clearScreens();
        Game.setGameState(null);
        GameViewActivity activity = Robolectric.buildActivity(GameViewActivity.class).setup().get();
        activity.findViewById(button).performClick();
        idle();
        return activity;
    }

    /** Moves the player's fleet to the last port that has all these buildings. */
    static Location portWith(Campaign c, LocationType... buildings) {
        for (Location l : c.map.locations(null)) {
            boolean has = l.isPort();
            for (LocationType b : buildings) has &= l.getBuilding(b.toString()) != null;
            if (has) c.getPlayerFleet().setPlace(l);
        }
        return c.getLocation();
    }

    /** Opens the screen over the shown one, as the program does. */
    static void open(GameViewActivity activity, GameScreen screen) {
        GameViewActivity.pushState(screen);
        activity.showCurrentFragment();
        idle();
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
