/*
 * Drives the character creation screen through Robolectric. Each test starts from the title's
 * start button, then works the type, difficulty, gender, origin and aptitude controls. It then
 * checks either the screen that follows or the values left in GameSettings. Aptitudes, gender,
 * appearance and origin are read statically from GameSettings, and the current screen from
 * GameViewActivity.getState(), rather than through the activity.
 */
package com.selralix.pirates2;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameData;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.fragment.CharacterCreationFragment;
import com.selralix.pirates2.fragment.CharacterGenerateFragment;
import com.selralix.pirates2.fragment.GameMapFragment;
import com.selralix.pirates2.fragment.StoryViewFragment;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.Gender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.selralix.pirates2.ScreenTestSupport.fromTitle;
import static com.selralix.pirates2.ScreenTestSupport.idle;
import static com.selralix.pirates2.ScreenTestSupport.shownFragment;
import static com.selralix.pirates2.ScreenTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

    private GameViewActivity activity;

    @Before
    public void openNewGame() {
        activity = fromTitle(R.id.TitleStartBtn);
        assertTrue(shownFragment(activity) instanceof CharacterCreationFragment);
    }

    /**
     * Selects a row of the type spinner by position and runs idle() so the selection's effects are
     * in place before the caller reads them. The test names treat 0 as the sailor and 1 as the
     * type that needs gold.
     */
    private void pickType(int position) {
        ((Spinner) activity.findViewById(R.id.NewTypeSpinner)).setSelection(position);
        idle();
    }

    /** Spends the points left: each add button while it is enabled. */
    private void spendPoints() {
        // The buttons are drained in this order, so points go to agility first and reach a later
        // aptitude only once every earlier button has disabled. A button that never disabled would
        // keep the loop running.
        for (int id : new int[]{R.id.NewAgilityAdd, R.id.NewBrawnAdd, R.id.NewWillAdd, R.id.NewWitsAdd}) {
            View add = activity.findViewById(id);
            while (add.isEnabled()) add.performClick();
        }
        assertTrue(GameSettings.hasEnoughStats());
    }

    @Test
    public void sailorStartReachesTheMapWithAShip() {
        pickType(0);
        spendPoints();
        activity.findViewById(R.id.NewStartBtn).performClick();
        assertTrue(shownFragment(activity) instanceof StoryViewFragment);
        // The intro's last choice sets sail.
        ViewGroup story = shownFragment(activity).getView().findViewById(R.id.StoryLayout);
        // The story's choices are children of StoryLayout and the last one is clicked, so a choice
        // added after it would change which one this picks.
        story.getChildAt(story.getChildCount() - 1).performClick();
        assertTrue(shownFragment(activity) instanceof GameMapFragment);
        // Reaching the map is not enough. The campaign must hold a player, the player's ship must
        // be one of the fleet's groups, and the current date text must appear on screen.
        Campaign game = (Campaign) Game.getGameState();
        assertNotNull(game.getPlayer());
        assertTrue(game.getPlayerFleet().groups.contains(game.getPlayerShip()));
        assertTrue(shownTexts(activity).contains(game.getDateText()));
    }

    @Test
    public void goldOnlyTypeIsRefusedWhileUnpaid() {
        pickType(1);
        spendPoints();
        activity.findViewById(R.id.NewStartBtn).performClick();
        // The start is refused in place: the state stays on GAME_CREATE and the reason comes as a
        // dialog whose message mentions gold.
        assertEquals(GameScreen.GAME_CREATE, GameViewActivity.getState());
        assertTrue(dialogText().contains("Gold!"));
    }

    @Test
    public void tooFewPointsAskToConfirm() {
        pickType(0);
        spendPoints();
        // Taking one agility point back after spending all of them leaves the budget one short,
        // which brings up the confirmation instead of a start.
        activity.findViewById(R.id.NewAgilityRemove).performClick();
        activity.findViewById(R.id.NewStartBtn).performClick();
        assertEquals(GameScreen.GAME_CREATE, GameViewActivity.getState());
        assertEquals(activity.getString(R.string.new_txt_sure_aptitude), dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the dialog goes on with the start despite the short budget, so the state moves
        // to GAME_STORY.
        idle();
        assertEquals(GameScreen.GAME_STORY, GameViewActivity.getState());
    }

    @Test
    public void aDifficultyPickKeepsTheAptitudesToItsBudget() {
        Spinner difficulty = activity.findViewById(R.id.NewDifficultySpinner);
        difficulty.setSelection(0);
        idle();
        // One point left unspent, with agility and brawn tied lowest, when the difficulty is picked.
        GameSettings.agility.set(3);
        GameSettings.brawn.set(3);
        GameSettings.wits.set(4);
        GameSettings.will.set(4);
        difficulty.setSelection(0);
        idle();
        assertEquals(15, GameSettings.agility.get() + GameSettings.brawn.get() + GameSettings.wits.get() + GameSettings.will.get());
    }

    @Test
    public void hairButtonsChangeAWomansHair() {
        ((Spinner) activity.findViewById(R.id.NewGenderSpinner)).setSelection(0);
        idle();
        assertEquals(Gender.FEMALE, GameSettings.playerGender.get());
        // Tapping the portrait opens the appearance generator, whose action rows hold the hair
        // controls.
        activity.findViewById(R.id.NewPortrait).performClick();
        assertTrue(shownFragment(activity) instanceof CharacterGenerateFragment);
        ViewGroup actions = activity.findViewById(R.id.StatusViewActions);
        ViewGroup hairRow = (ViewGroup) actions.getChildAt(0);
        // Hair next, hair previous, hair colour.
        for (View button : new View[]{hairRow.getChildAt(2), hairRow.getChildAt(0), ((ViewGroup) actions.getChildAt(4)).getChildAt(0)}) {
            // Each button is compared against the hair held just before its own click, so all
            // three must change it, not only the first.
            String hair = GameSettings.playerAppearance.hair;
            button.performClick();
            assertNotEquals(hair, GameSettings.playerAppearance.hair);
        }
    }

    @Test
    public void aNewBackgroundShowsTheOriginItStartsWith() {
        Spinner origin = activity.findViewById(R.id.NewOriginSpinner);
        origin.setSelection(3);
        idle();
        // The Cimarron's peoples hold none of the sailor's, and the sailor's none of theirs: each
        // switch takes the first of the new list, which the spinner shows.
        for (int type : new int[]{3, 0}) {
            pickType(type);
            // The spinner's shown text must name the origin now stored in GameSettings, so the
            // spinner and the setting have to agree after every switch.
            String shown = ((TextView) origin.getSelectedView()).getText().toString();
            assertEquals(new GameData().getCreatureType(GameSettings.playerOrigin.get()).getName(), shown);
        }
    }

    /** The message of the dialog on show. */
    private static String dialogText() {
        // Fails the test unless the latest dialog is still showing. The message is read from the
        // platform's standard message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
