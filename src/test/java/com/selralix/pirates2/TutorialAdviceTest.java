/*
 * Robolectric tests of a new sailor's game that check crew advice and the companion's tutorial
 * bubbles on the map, ship status, combat and plunder screens. Each test starts the game through
 * startSailorGame and keeps the Campaign from Game.getGameState. Tutorial progress is set per
 * screen in GameSettings before a screen is opened; then the companion or avatar is clicked, idle
 * lets the pending work run, and the latest popup window is read as the bubble. A value of 0
 * starts a screen's steps, and the map test shows that the value advances by one per closed bubble
 * and becomes -1 when the steps end.
 */
package com.selralix.pirates2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.combat.Battle;
import com.selralix.rpg.creature.Creature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.selralix.pirates2.ScreenTestSupport.startSailorGame;
import static com.selralix.pirates2.ScreenTestSupport.idle;
import static com.selralix.pirates2.ScreenTestSupport.open;
import static com.selralix.pirates2.ScreenTestSupport.seedDice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new sailor's game: crew advice from the talk scripts, and the tutorial steps of the map, combat and plunder. */
@RunWith(RobolectricTestRunner.class)
public class TutorialAdviceTest {

    /**
     * Built anew before each test by startSailorGame.
     */
    private GameViewActivity activity;
    private Campaign game;

    @Before
    public void newGame() {
        activity = startSailorGame();
        // The shared game state is cast to Campaign; the tests need its ship, fleet and combat
        // methods.
        game = (Campaign) Game.getGameState();
    }

    @Test
    public void cargoTalkGivesEachCrewMemberTheCommentWhoseConditionHolds() {
        Ship ship = game.getPlayerShip();
        Creature quartermaster = ship.getSecond();
        // The sailor is the last crew member that is neither the second nor the player; it stays
        // null if the ship carries no other crew.
        Creature sailor = null;
        for (Creature c : ship.getCreatures())
            if (c != quartermaster && c != game.getPlayer()) sailor = c;
        // Both crew members get their GAME_NOW comment from the cargo talk script, with the ship
        // bound under the name the script reads.
        advise(ship, quartermaster, sailor);
        assertEquals("The hold is in order, captain. I keep count of every barrel.", now(quartermaster));
        assertEquals("Mind the hold, captain. Every ton of cargo counts.", now(sailor));

        // With no food on board both comments switch to the short-of-food text, so that condition
        // is picked for the quartermaster as well as the sailor.
        ship.getCargo("FOOD").setAmount(0);
        advise(ship, quartermaster, sailor);
        assertEquals("We are short of food, captain. Buy provisions before we sail.", now(quartermaster));
        assertEquals("We are short of food, captain. Buy provisions before we sail.", now(sailor));
    }

    private static void advise(Ship ship, Creature... crew) {
        Advice.sendAdvice(R.raw.talk_status_cargo, Arrays.asList(crew), Advice.AdviceType.GAME_NOW,
                Collections.singletonMap("ship", ship));
    }

    private static String now(Creature c) {
        return Advice.getAdviceText(c, Advice.AdviceType.GAME_NOW);
    }

    @Test
    public void mapTutorialStepsAdvanceAndEndThenAdviceAndResetStartsThemAgain() {
        GameSettings.setTutorialActive(true);
        // The map's steps start at 0, and the story's are set to -1 so the reset below can be seen
        // to bring them back to 0.
        GameSettings.setTutorialProgress(MenuScreen.GAME_MAP.toString(), 0);
        GameSettings.setTutorialProgress(MenuScreen.GAME_STORY.toString(), -1);
        open(activity, GameScreen.GAME_MAP);
        tapCompanion();
        // Nine steps, 0 to 8: each closed bubble moves the stored progress on by one, and closing
        // the last sets it to -1.
        for (int k = 0; k < 9; k++) {
            assertEquals(stepText(k), bubbleText());
            assertEquals(k, GameSettings.getTutorialProgress(MenuScreen.GAME_MAP.toString()));
            closeBubble();
        }
        assertEquals(-1, GameSettings.getTutorialProgress(MenuScreen.GAME_MAP.toString()));
        tapCompanion();
        // With the steps ended, the companion gives the map's default advice instead.
        assertEquals(activity.getString(R.string.adv_txt_map_default), bubbleText());
        closeBubble();

        open(activity, GameScreen.GAME_SETTINGS);
        // The reset button is found by its label anywhere under the decor view.
        clickText(activity.getWindow().getDecorView(), activity.getString(R.string.settings_btn_reset));
        assertEquals(0, GameSettings.getTutorialProgress(MenuScreen.GAME_MAP.toString()));
        assertEquals("the story's steps too", 0, GameSettings.getTutorialProgress(MenuScreen.GAME_STORY.toString()));
        activity.onBackPressed();
        // idle lets the work queued by the back press run before the companion is tapped again.
        idle();
        tapCompanion();
        assertEquals(stepText(0), bubbleText());
    }

    @Test
    public void theBubbleOfTheCompanionAtTheFootOfTheMapShowsAboveItOnTheScreen() {
        GameSettings.setTutorialProgress(MenuScreen.GAME_MAP.toString(), 0);
        open(activity, GameScreen.GAME_MAP);
        tapCompanion();
        int[] bubble = new int[2], companion = new int[2];
        bubble().getContentView().getLocationOnScreen(bubble);
        activity.findViewById(R.id.GameCompanion).getLocationOnScreen(companion);
        // The bubble's top lies below the screen's top edge, and its bottom is at or above the
        // companion's top.
        assertTrue(bubble[1] > 0 && bubble[1] + bubble().getContentView().getHeight() <= companion[1]);
    }

    @Test
    public void combatCompanionShowsItsStepsThenTheShownAdvisersCommentOnTheOwnShip() {
        // The dice are seeded before the enemy fleet spawns, so the battle set up here is the same
        // on each run.
        seedDice(14);
        Ship ship = game.getPlayerShip();
        // A hull at a third of its maximum is what makes the adviser's comment after the steps one
        // about taking water.
        ship.setHull(ship.shipType.getMaxHull() / 3);
        game.setCombat(new Battle(game.getPlayerFleet(), game.spawnOpposingFleet(game.getLocation())));
        GameSettings.setTutorialProgress(MenuScreen.SHIP_COMBAT.toString(), 0);
        open(activity, GameScreen.GAME_SHIP_COMBAT);
        // The player's avatar, beside the companion's anchor, opens the tutorial.
        View avatar = ((ViewGroup) activity.findViewById(R.id.GameCompanion).getParent()).getChildAt(0);
        avatar.performClick();
        idle();
        // Eight combat steps, 0 to 7, each shown in order and closed before the next.
        for (int step : new int[]{R.string.tut_txt_ship_combat_0, R.string.tut_txt_ship_combat_1, R.string.tut_txt_ship_combat_2,
                R.string.tut_txt_ship_combat_3, R.string.tut_txt_ship_combat_4, R.string.tut_txt_ship_combat_5,
                R.string.tut_txt_ship_combat_6, R.string.tut_txt_ship_combat_7}) {
            assertEquals(activity.getString(step), bubbleText());
            closeBubble();
        }
        avatar.performClick();
        idle();
        assertEquals("We are taking water, captain! Break off while we still can.", bubbleText());
    }

    @Test
    public void shipStatusCompanionSpeaksForTheShownAdviserAndForAPickedCrewMember() {
        // Progress -1 marks this screen's steps as ended, so the tap gives advice rather than a
        // tutorial step.
        GameSettings.setTutorialProgress(MenuScreen.STATUS_SHIP.toString(), -1);
        open(activity, GameScreen.STATUS_SHIP);
        activity.findViewById(R.id.ToolTipPix).performClick();
        idle();
        assertEquals("A sound ship and a willing crew carry us far, captain.", bubbleText());
        closeBubble();
        View sailor = null;
        for (View v : views(activity.getWindow().getDecorView(), new java.util.ArrayList<>()))
            if (v.getTag() instanceof Creature && v.getTag() != game.getPlayerShip().getSecond()) sailor = v;
        sailor.performClick();
        idle();
        assertEquals("A sound ship and a willing crew carry us far, captain.", bubbleText());
    }

    @Test
    public void plunderCompanionOpensItsFirstTutorialStep() {
        seedDice(14);
        game.setCombat(new Battle(game.getPlayerFleet(), game.spawnOpposingFleet(game.getLocation())));
        GameSettings.setTutorialProgress(MenuScreen.SHIP_PLUNDER.toString(), 0);
        open(activity, GameScreen.SHIP_PLUNDER);
        tapCompanion();
        assertEquals(activity.getString(R.string.tut_txt_ship_plunder_0), bubbleText());
    }

    /**
     * Collects the view and all its descendants depth first, each parent before its children.
     */
    private static java.util.List<View> views(View v, java.util.List<View> found) {
        found.add(v);
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) views(((ViewGroup) v).getChildAt(k), found);
        return found;
    }

    private String stepText(int k) {
        int[] ids = {R.string.tut_txt_gamemap_0, R.string.tut_txt_gamemap_1, R.string.tut_txt_gamemap_2,
                R.string.tut_txt_gamemap_3, R.string.tut_txt_gamemap_4, R.string.tut_txt_gamemap_5,
                R.string.tut_txt_gamemap_6, R.string.tut_txt_gamemap_7, R.string.tut_txt_gamemap_8};
        // Only k from 0 to 8 is valid; anything else throws an index error.
        return activity.getString(ids[k]);
    }

    private void tapCompanion() {
        activity.findViewById(R.id.GameCompanion).performClick();
        idle();
    }

    private static PopupWindow bubble() {
        // The bubble is whichever popup window the application opened last.
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String bubbleText() {
        // The bubble's content view must be a TextView, or the cast fails.
        return ((TextView) bubble().getContentView()).getText().toString();
    }

    private static void closeBubble() {
        // Clicking the bubble's content closes it; idle lets that, and any next step, take effect.
        bubble().getContentView().performClick();
        idle();
    }

    /**
     * Searches depth first and clicks the first Button whose text equals the label; if its
     * performClick returns false the search goes on.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString()))
            return view.performClick();
        if (view instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++)
                if (clickText(((ViewGroup) view).getChildAt(k), text)) return true;
        return false;
    }
}
