/*
 * Drives the port-arrival story in the Robolectric-run game activity, choosing entries by their
 * shown text and checking that the campaign changes to match. Each test starts from ashore(),
 * which builds a port with a tavern quarter, refreshes it, starts the port_arrival story with the
 * game map as its return screen and shows the hub. The tavern field is read once there and
 * compared against later. The tests walk the hub: hiring through a number picker, buying a letter
 * of marque and then a commission from the governor, spending the player's plunder share on a hat
 * and wearing it, carrying a friend's cargo to the port whose market owner is the receiver, and a
 * port event before leaving port. Tests that rebuild the port or move the fleet restart the story
 * or show the fragment again, so the hub's choices follow the change.
 */
package com.selralix.pirates2;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.characterselect.PersonViewDialog;
import com.selralix.pirates2.empire.Empire;
import com.selralix.pirates2.fragment.MerchantViewModel;
import com.selralix.pirates2.fragment.GameMapFragment;
import com.selralix.pirates2.location.Building;
import com.selralix.pirates2.location.GovernmentBuilding;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.location.MarketBuilding;
import com.selralix.pirates2.location.TavernBuilding;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.CreatureItem;
import com.selralix.rpg.creature.EquipSlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static com.selralix.pirates2.ScreenTestSupport.choose;
import static com.selralix.pirates2.ScreenTestSupport.startSailorGame;
import static com.selralix.pirates2.ScreenTestSupport.idle;
import static com.selralix.pirates2.ScreenTestSupport.music;
import static com.selralix.pirates2.ScreenTestSupport.open;
import static com.selralix.pirates2.ScreenTestSupport.portWith;
import static com.selralix.pirates2.ScreenTestSupport.seedDice;
import static com.selralix.pirates2.ScreenTestSupport.shownFragment;
import static com.selralix.pirates2.ScreenTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Going ashore: the port hub's tavern (a number pick hires that many recruits), the governor (a
 * person pick, then a letter of marque and a commission for their cost), a friend's home (merchant
 * cargo that the receiver's market pays for), a random port event, and leaving port.
 */
@RunWith(RobolectricTestRunner.class)
public class PortStoryTest {
    private GameViewActivity activity;
    private Campaign c;
    /**
     * Kept from setup so the hiring test can compare the tavern's recruit count before and after a
     * pick.
     */
    private TavernBuilding tavern;

    @Before
    public void ashore() {
        // Seeded before startSailorGame, so the game set up next starts from a fixed seed.
        seedDice(7);
        activity = startSailorGame();
        c = (Campaign) Game.getGameState();
        // The same setup as aGameSavedInATavernGoesOnThereAfterTheLoad: a tavern-quarter port
        // whose last refresh date is set back to -3 before refreshPort runs.
        portWith(c, LocationType.TAVERN_QUARTER).setLastRefreshDate(-3);
        c.getLocation().refreshPort();
        // Buildings are looked up by the string of their location type; the cast holds only while
        // the tavern quarter is built as a TavernBuilding.
        tavern = (TavernBuilding) c.getLocation().getBuilding(LocationType.TAVERN_QUARTER.toString());
        // No story variables are passed; GAME_MAP is the screen the story leads back to, which the
        // leave-port test checks.
        c.startStory("port_arrival", "port_arrival", new HashMap<>(), GameScreen.GAME_MAP);
        activity.showCurrentFragment();
        shownFragment(activity);
    }

    /** Taps the portrait of the story's k-th person. */
    private void pickPerson(int k) {
        // StoryPeople holds a group at child 0 whose children are the portraits, so k indexes that
        // inner group; the visibility check fails early when the story shows no people.
        ViewGroup people = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.StoryPeople)).getChildAt(0);
        assertEquals(View.VISIBLE, people.getVisibility());
        people.getChildAt(k).performClick();
        // Lets the click's posted work run before the caller reads the screen.
        idle();
    }

    @Test
    public void theNumberPickedHiresThatManyRecruits() {
        // Hiring is reached from the tavern, so the visit comes first.
        choose(activity, "Visit the tavern");
        // At least three recruits are needed, so hiring two leaves one or more and the hire choice
        // can still show at the end.
        assertTrue("the tavern has recruits and the ship berths", tavern.getRecruitables() > 2);
        // Read before the pick for comparison: for example 10 berths and 5 recruits become 8 and 3
        // once two are hired.
        int space = c.getPlayerFleet().getCrewSpace(), recruits = tavern.getRecruitables();
        choose(activity, "Recruit crew");
        Dialog pick = ShadowDialog.getLatestDialog();
        assertEquals("Recruits", ((TextView) pick.findViewById(android.R.id.title)).getText().toString());
        // The picker's upper bound is the tavern's recruit count as read above.
        assertEquals(recruits, ((NumberPicker) pick.findViewById(R.id.PickNumber)).getMaxValue());
        ((NumberPicker) pick.findViewById(R.id.PickNumber)).setValue(2);
        // Accepting hires the picked number, so two recruits take two berths and leave the tavern
        // two fewer.
        pick.findViewById(R.id.PickAccept).performClick();
        idle();
        assertEquals(space - 2, c.getPlayerFleet().getCrewSpace());
        assertEquals(recruits - 2, tavern.getRecruitables());
        // With recruits left, the tavern's hire choice is still listed after the hiring.
        assertTrue(shownTexts(activity).contains("Recruit crew"));
    }

    @Test
    public void thePickedGovernorOnceMetSellsALetterOfMarqueForItsCost() {
        // Every other empire holding a location on the map is declared at war with the port's
        // empire before the governor is visited.
        Empire here = (Empire) c.getLocation().getFaction();
        for (Location l : c.map.locations(null))
            if (l.getFaction() instanceof Empire && l.getFaction() != here) here.declareWarOn((Empire) l.getFaction());
        // Adds 5000 gold ahead of the two purchases below, whose costs are checked against the
        // wealth read just before each.
        c.getPlayerFleet().changeWealth(5000);
        choose(activity, "Call on the governor");
        // Before the governor is picked and met, the letter is not listed.
        assertFalse(shownTexts(activity).contains("Buy a letter of marque"));
        // The first creature of the story zone is the governor, matching the first portrait that
        // pickPerson(0) taps.
        Creature governor = c.getStoryZoneCreatures().getAt(0);
        pickPerson(0);
        assertTrue(shownTexts(activity).contains("Governor " + governor.getName()));
        ((ViewGroup) activity.findViewById(R.id.StoryPeople)).getChildAt(1).performClick();
        idle();
        PersonViewDialog view = (PersonViewDialog) activity.getFragmentManager().findFragmentByTag("PERSON_VIEW_DIALOG");
        assertNotNull("the person view", view);
        // Each skill's bar: the experience within its level fills less than half (half is the next level).
        ViewGroup skills = view.getDialog().findViewById(R.id.StatusSkills);
        assertTrue(skills.getChildCount() > 0);
        for (int k = 0; k < skills.getChildCount(); k++) {
            ProgressBar bar = skills.getChildAt(k).findViewById(R.id.StatusExperience);
            // Progress times two under the maximum means under half of it: with a maximum of 100,
            // progress up to 49 passes.
            assertTrue(bar.getProgress() * 2 < bar.getMax());
        }
        view.dismiss();
        choose(activity, "Introduce yourself");
        // Introducing yourself makes the governor acquainted with the player.
        assertTrue(governor.isAcquaintedWith(c.getPlayer()));
        assertFalse("one talk a day", shownTexts(activity).contains("Make small talk"));
        // Back leads to the choices from which the letter is then bought.
        choose(activity, "Back");
        int wealth = c.getPlayerFleet().getWealth();
        // The cost comes from the government hall, so the purchase is checked to the gold: wealth
        // falls by exactly this amount.
        int cost = ((GovernmentBuilding) c.getLocation().getBuilding(LocationType.GOVERNMENT_HALL.toString())).getLetterOfMarqueCost();
        choose(activity, "Buy a letter of marque");
        assertEquals(wealth - cost, c.getPlayerFleet().getWealth());
        // Buying activates the player's rank with the port's empire and removes the letter from
        // the choices.
        assertTrue(here.isRankActive(c.getPlayer().getId()));
        assertFalse(shownTexts(activity).contains("Buy a letter of marque"));
        // Rank points, as taking the enemy's ships earns them, buy a lieutenant's commission.
        here.getStanding(c.getPlayer().getId()).setRankPoints(16);
        // Leaving and calling again lists the commission with the new rank points.
        choose(activity, "Back");
        choose(activity, "Call on the governor");
        wealth = c.getPlayerFleet().getWealth();
        choose(activity, "Buy a commission");
        // The commission costs 100 gold, sets the military rank to MIL_RANK_1 and is no longer
        // listed afterwards.
        assertEquals(wealth - 100, c.getPlayerFleet().getWealth());
        assertEquals("MIL_RANK_1", here.getStanding(c.getPlayer().getId()).getMilitaryRank());
        assertFalse(shownTexts(activity).contains("Buy a commission"));
    }

    /** The crew shares the plunder in the tavern; the player's cut buys a hat that the status screen puts on. */
    @Test
    public void thePlayersShareOfThePlunderBuysAnItemToWear() {
        // The port is rebuilt with a market district as well, and the story restarted so the hub
        // offers the shops.
        portWith(c, LocationType.TAVERN_QUARTER, LocationType.MARKET_DISTRICT);
        MarketBuilding market = (MarketBuilding) c.getLocation().getBuilding(LocationType.MARKET_DISTRICT.toString());
        c.startStory("port_arrival", "port_arrival", new HashMap<>(), GameScreen.GAME_MAP);
        activity.showCurrentFragment();
        // The player's own purse is separate from the fleet's wealth and starts empty, so any gold
        // in it after sharing is the player's cut.
        assertEquals(0, c.getPlayer().getWealth());
        // The expected fleet wealth after sharing is the current wealth minus the amount handed
        // out.
        int share = c.getPlayerFleet().getOneCrewShare(), wealth = c.getPlayerFleet().getWealth() - c.getPlayerFleet().getSharedAmount();
        choose(activity, "Visit the tavern");
        choose(activity, "Share the plunder");
        // The player's cut is five crew shares: a share of 12 gold gives a cut and a purse of 60.
        assertEquals(5 * share, c.getPlayer().getWealth());
        assertEquals(wealth, c.getPlayerFleet().getWealth());
        assertTrue(shownTexts(activity).toString().contains("each hand takes a share of " + share + " gold, and your own cut of "
                + 5 * share + " brings your purse to " + 5 * share + " gold"));
        // Either reaction may follow the share, so whichever is shown is chosen.
        choose(activity, shownTexts(activity).contains("The crew cheers its share") ? "The crew cheers its share" : "The crew grumbles at its share");
        choose(activity, "Back");
        CreatureItem hat = null;
        // The market is restocked up to 200 times until it holds a head item the cut can pay for;
        // within one restock the last fitting item is kept.
        for (int k = 0; k < 200 && hat == null; k++) {
            market.restock(0);
            for (CreatureItem it : market.getItems())
                if (it.hasUsage(EquipSlot.HEAD) && it.getBuyPrice() <= 5 * share) hat = it;
        }
        // The shops screen shows the player's purse, not the fleet's wealth.
        choose(activity, "Visit the shops");
        assertTrue(shownTexts(activity).contains("Your purse: " + 5 * share + " gold"));
        ViewGroup screen = (ViewGroup) shownFragment(activity).getView();
        ListView list = null;
        // The trade list is the last ListView among the fragment root's direct children.
        for (int v = 0; v < screen.getChildCount(); v++)
            if (screen.getChildAt(v) instanceof ListView) list = (ListView) screen.getChildAt(v);
        int k = 0;
        while (((MerchantViewModel.TradeItemViewModel) list.getAdapter().getItem(k)).item != hat) k++;
        // The row is built straight from the adapter, so its buttons can be clicked without the
        // list being laid out.
        View row = list.getAdapter().getView(k, null, list);
        idle();
        ((ViewGroup) row.findViewById(R.id.CreatureItemButtons)).getChildAt(2).performClick();
        assertEquals(5 * share - hat.getBuyPrice(), c.getPlayer().getWealth());
        assertTrue(c.getPlayer().getItems(EquipSlot.HEAD).contains(hat));
        open(activity, GameScreen.STATUS_CHARACTER);
        // The character status screen's head slot opens a popup from which the hat is worn.
        activity.findViewById(R.id.StatusHead).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow()
                .performItemClick(c.getPlayer().getItems(EquipSlot.HEAD).indexOf(hat) + 1);
        assertSame(hat, c.getPlayer().getItemForUsage(EquipSlot.HEAD));
    }

    @Test
    public void aFriendsHomeGivesCargoThatTheReceiversMarketPaysFor() {
        Creature friend = null;
        // The owner of the first HOME building becomes the friend; the test needs the port to have
        // such a building.
        for (Building b : c.getLocation().getBuildings())
            if (b.getType() == LocationType.HOME && friend == null) friend = b.getOwner();
        // An attitude change of 0 noted as met, then one of 20 noted as a friend, lets the owner
        // know and like the player before the call.
        friend.changeAttitude(c.getPlayer().getId(), 0, "met");
        friend.changeAttitude(c.getPlayer().getId(), 20, "a friend");
        // Visiting the tavern and going back returns to the hub, which lists the call at the
        // friend's home.
        choose(activity, "Visit the tavern");
        choose(activity, "Back");
        String call = "Call at the home of " + friend.getName();
        choose(activity, call);
        // The cargo request is offered only on some calls, so the call is repeated up to 40 more
        // times until it shows.
        for (int k = 0; k < 40 && !shownTexts(activity).contains("Ask for cargo to carry"); k++) {
            choose(activity, "Back");
            choose(activity, call);
        }
        choose(activity, "Ask for cargo to carry");
        choose(activity, "Take the cargo");
        CreatureItem cargo = null;
        for (CreatureItem it : c.getPlayerShip().getItems())
            if (it.getTag() != null && it.getTag().startsWith("delivery:")) cargo = it;
        assertNotNull("the cargo is aboard", cargo);
        assertEquals(1, c.getStats().getDeliveriesAttempted());
        String receiver = cargo.getTag().substring(cargo.getTag().indexOf("->") + 2).trim();
        // The fleet moves to the location whose market owner has the receiver's id; when several
        // match, the last one wins.
        for (Location l : c.map.locations(null)) {
            Building market = l.getBuilding(LocationType.MARKET_DISTRICT.toString());
            if (market != null && market.getOwner() != null && market.getOwner().getId().equals(receiver)) c.getPlayerFleet().setPlace(l);
        }
        // Restarted at the new place so its hub offers the delivery.
        c.startStory("port_arrival", "port_arrival", new HashMap<>(), GameScreen.GAME_MAP);
        activity.showCurrentFragment();
        int wealth = c.getPlayerFleet().getWealth();
        choose(activity, "Deliver the merchant's cargo");
        // Delivering pays the cargo's sell price into the fleet's wealth, removes it from the ship
        // and counts one completed delivery.
        assertEquals(wealth + cargo.getSellPrice(), c.getPlayerFleet().getWealth());
        assertFalse(c.getPlayerShip().getItems().contains(cargo));
        assertEquals(1, c.getStats().getDeliveriesCompleted());
    }

    @Test
    public void aRandomPortEventJoinsTheHubAndLeavingPortReturnsToTheMap() {
        // Port music plays in the hub.
        assertTrue(music(activity).startsWith("music_port"));
        // After a day passes, the port is refreshed up to 1000 times until the story holds a
        // variable, which the test takes as a port event having joined the hub.
        c.advanceHours(24);
        for (int k = 0; k < 1000 && c.getStory().getVariables().isEmpty(); k++)
            c.getLocation().refreshPort();
        // Shown again so the hub lists the event's choice.
        activity.showCurrentFragment();
        choose(activity, "Give the crew shore leave");
        assertTrue(shownTexts(activity).toString().contains("Your crew goes ashore"));
        choose(activity, "Back");
        // Shore leave is listed once; after it the hub no longer offers it.
        assertFalse(shownTexts(activity).contains("Give the crew shore leave"));
        // The salon switches to party music and Back restores the port music.
        choose(activity, "Visit the salon");
        assertTrue(music(activity).startsWith("music_party"));
        choose(activity, "Back");
        assertTrue(music(activity).startsWith("music_port"));
        choose(activity, "Leave port");
        // Leaving plays a music_sailing_ track with one further character, or the ambient noise,
        // and sets the state back to the game map.
        assertTrue(music(activity).matches("music_(sailing_.|ambient_noise)"));
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
        assertEquals(GameMapFragment.class, shownFragment(activity).getClass());
    }
}
