package com.selralix.pirates2;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.fragment.StoryViewFragment;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.location.TavernBuilding;
import com.selralix.pirates2.mg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static com.selralix.pirates2.ScreenTestSupport.clearScreens;
import static com.selralix.pirates2.ScreenTestSupport.startSailorGame;
import static com.selralix.pirates2.ScreenTestSupport.idle;
import static com.selralix.pirates2.ScreenTestSupport.shownFragment;
import static com.selralix.pirates2.ScreenTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Going ashore: the port hub's tavern, where a number pick hires that many recruits. */
@RunWith(RobolectricTestRunner.class)
public class PortStoryTest {
    private GameViewActivity activity;
    private Campaign c;
    private TavernBuilding tavern;

    @Before
    public void ashore() {
        activity = startSailorGame();
        c = (Campaign) Game.getGameState();
        for (Location l : c.map.locations(null))
            if (l.isPort() && l.getBuilding(LocationType.TAVERN_QUARTER.toString()) != null) c.getPlayerFleet().setPlace(l);
        c.getLocation().setLastRefreshDate(-3);
        c.getLocation().refreshPort();
        tavern = (TavernBuilding) c.getLocation().getBuilding(LocationType.TAVERN_QUARTER.toString());
        c.startStory("port_arrival", "port_arrival", new HashMap<>(), GameScreen.GAME_MAP);
        activity.showCurrentFragment();
        shownFragment(activity);
        choose("Visit the tavern");
    }

    private void choose(String option) {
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

    @Test
    public void theNumberPickedHiresThatManyRecruits() {
        assertTrue("the tavern has recruits and the ship berths", tavern.getRecruitables() > 2);
        int space = c.getPlayerFleet().getCrewSpace(), recruits = tavern.getRecruitables();
        choose("Recruit crew");
        Dialog pick = ShadowDialog.getLatestDialog();
        assertEquals(recruits, ((NumberPicker) pick.findViewById(R.id.PickNumber)).getMaxValue());
        ((NumberPicker) pick.findViewById(R.id.PickNumber)).setValue(2);
        pick.findViewById(R.id.PickAccept).performClick();
        idle();
        assertEquals(space - 2, c.getPlayerFleet().getCrewSpace());
        assertEquals(recruits - 2, tavern.getRecruitables());
        assertTrue(shownTexts(activity).contains("Recruit crew"));
    }
}
