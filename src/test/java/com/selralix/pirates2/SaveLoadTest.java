/*
 * Saves a running campaign through the in-game menu or by autosave, restarts from the title's load
 * button and checks that the loaded campaign matches. saveAndLoadKeepTheGame changes the date,
 * cargo, wealth, hunger, diplomacy, fame, weather, route and a merchant's clothes, records each
 * value, saves, loads and compares them one by one, with the log texts and the back-stack of
 * screens. Other tests cover a game saved inside a tavern, weekly and daily autosaves with the
 * load question and delete confirmation, and the sunk outro leading back to the title. The helpers
 * find the save list among the load screen's children and click a button on its first row.
 */
package com.selralix.pirates2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.billing.Period;
import com.selralix.pirates2.character.CrewRole;
import com.selralix.pirates2.empire.Empire;
import com.selralix.pirates2.fragment.LoadGameFragment;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.location.PathFinder;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.rpg.creature.Creature;
import com.selralix.rpg.creature.EquipSlot;
import com.selralix.rpg.location.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.selralix.pirates2.ScreenTestSupport.choose;
import static com.selralix.pirates2.ScreenTestSupport.clearScreens;
import static com.selralix.pirates2.ScreenTestSupport.fromTitle;
import static com.selralix.pirates2.ScreenTestSupport.startSailorGame;
import static com.selralix.pirates2.ScreenTestSupport.idle;
import static com.selralix.pirates2.ScreenTestSupport.open;
import static com.selralix.pirates2.ScreenTestSupport.portWith;
import static com.selralix.pirates2.ScreenTestSupport.shownFragment;
import static com.selralix.pirates2.ScreenTestSupport.shownTexts;
import static org.junit.Assert.*;

/** A game saved from the menu comes back from the title's load screen as it was. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

    private GameViewActivity activity;
    private Campaign c;

    @Before
    public void startGame() {
        activity = startSailorGame();
        c = (Campaign) Game.getGameState();
        // Shown and idled so each test starts from a settled activity.
        activity.showCurrentFragment();
        idle();
    }

    private GameViewActivity restartAndOpenLoadScreen() {
        // Starts again from the title and presses its load button; the helper fails unless the
        // load screen shows.
        GameViewActivity a = fromTitle(R.id.TitleLoadBtn);
        assertTrue(shownFragment(a) instanceof LoadGameFragment);
        return a;
    }

    /** The texts of the log screen, opened over the shown one and closed again. */
    private static List<String> logTexts(GameViewActivity a) {
        // The log screen is pushed over the current one, its texts read, then the state popped and
        // the earlier fragment shown again, leaving the caller's screen as it was.
        open(a, GameScreen.STATUS_INFO_LOG);
        List<String> texts = shownTexts(a);
        GameViewActivity.popState();
        a.showCurrentFragment();
        return texts;
    }

    private static List<String> ids(List<Place> places) {
        // Routes are compared as lists of place ids, since the loaded campaign is a different
        // object with its own places.
        List<String> ids = new ArrayList<>();
        for (Place p : places) ids.add(p.getId());
        return ids;
    }

    private static ListView saveList(GameViewActivity a) {
        // Returns the first ListView among the shown fragment root's direct children, or null when
        // there is none.
        android.view.ViewGroup root = (android.view.ViewGroup) shownFragment(a).getView();
        for (int k = 0; k < root.getChildCount(); k++)
            if (root.getChildAt(k) instanceof ListView) return (ListView) root.getChildAt(k);
        return null;
    }

    private static void clickRow(GameViewActivity a, int id) {
        ListView list = saveList(a);
        // The list is laid out at 1000 by 2000 pixels before its first row is built; only row 0 is
        // ever clicked.
        list.layout(0, 0, 1000, 2000);
        list.getAdapter().getView(0, null, list).findViewById(id).performClick();
        idle();
    }

    @Test
    public void saveAndLoadKeepTheGame() {
        // Nine days are added so the saved date differs from a new game's.
        c.getDate().add(java.util.Calendar.DAY_OF_MONTH, 9);
        Ship ship = c.getPlayerShip();
        ship.addCargo(new com.selralix.rpg.trade.TradeGood(Campaign.getCampaignData().getGood("SUGAR")), 7);
        c.getPlayerFleet().setWealth(1234);
        c.getPlayerFleet().setStarvation(3);
        Empire sp = (Empire) c.findFaction("SP"), gb = (Empire) c.findFaction("GB");
        // war is true when the two empires start out not at war; the relation is then flipped
        // either way, so the load has to carry the change.
        boolean war = !sp.isAtWarWith(gb);
        if (war) sp.declareWarOn(gb); else sp.formAlliance(gb);
        sp.getStanding(c.getPlayer().getId()).setFame(77);
        // A treaty still under way is news in the log, told alike before the save and after the load.
        sp.diplomacy.createAlliance((Empire) c.findFaction("FR"));
        List<String> log = logTexts(activity);
        // A weather entry is added at tile (20, 10) and the tile's storm count raised, which the
        // load has to show as one storm there.
        c.getWeathers().add(new com.selralix.pirates2.location.Weather("STM@1", 5, c.map.locationAt(20, 10)));
        c.map.locationAt(20, 10).addStorm();
        // Values recorded before the save for comparison after the load.
        String text = c.getStory().getText().toString();
        long date = c.getDate().getTimeInMillis();
        String name = c.getPlayer().fullName(), shipName = ship.getName(), shipId = ship.getId();
        int ships = c.getPlayerFleet().getShips().size();
        int sugar = ship.getAmountAvailable("SUGAR");
        // Under way: the route to the farthest sea tile within four, and the wait clock.
        Location start = c.getLocation();
        List<Place> route = new ArrayList<>();
        // Keeps the longest path to a sea tile within four of the start; ties keep the first
        // found, and the route stays empty when no sea tile qualifies.
        for (Location to : c.map.neighbours(start, 4)) {
            if (!to.isSea()) continue;
            List<Place> path = PathFinder.findPath(c.map, start, to, c.getPlayerFleet());
            if (path.size() > route.size()) route = path;
        }
        c.getPlayerFleet().setPath(route);
        c.getPlayerFleet().setWaitStart(5);
        // A merchant saved with nothing to wear is dressed as a merchant on the load.
        Creature seller = start.getPersonByTitle(CrewRole.MERCHANT.toString());
        seller.equipment.getInventory().clear();

        activity.showMenu();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu's first entry saves the game.
        menu.getListView().performItemClick(null, 0, 0);
        idle();

        GameViewActivity a = restartAndOpenLoadScreen();
        // Only the one save is listed, and its first row loads it.
        assertEquals(1, saveList(a).getCount());
        clickRow(a, R.id.SaveLoadBtn);
        Campaign l = (Campaign) Game.getGameState();
        // The loaded campaign is a new object, so equal values come from the save rather than from
        // the old instance.
        assertNotSame(c, l);
        assertEquals(date, l.getDate().getTimeInMillis());
        assertEquals(name, l.getPlayer().fullName());
        assertEquals(ships, l.getPlayerFleet().getShips().size());
        assertEquals(shipName, l.getPlayerShip().getName());
        assertEquals(shipId, l.getPlayerShip().getId());
        assertEquals(sugar, l.getPlayerShip().getAmountAvailable("SUGAR"));
        assertEquals(1234, l.getPlayerFleet().getWealth());
        assertEquals(ids(route), ids(l.getPlayerFleet().getPath()));
        assertEquals(5, l.getPlayerFleet().getWaitStart());
        Creature merchant = l.getLocation().getPersonByTitle(CrewRole.MERCHANT.toString());
        assertEquals(seller.getId(), merchant.getId());
        // HAT is the head item the load gives a merchant saved with nothing to wear.
        assertEquals("HAT", merchant.getItemForUsage(EquipSlot.HEAD).itemId);
        assertEquals("days of hunger", 3, l.getPlayerFleet().getStarvation());
        Empire lsp = (Empire) l.findFaction("SP");
        assertEquals(war, lsp.isAtWarWith((Empire) l.findFaction("GB")));
        assertEquals(!war, lsp.isAlly((Empire) l.findFaction("GB")));
        assertEquals(77, lsp.getStanding(l.getPlayer().getId()).getFame());
        assertNotNull(l.getStory());
        assertEquals(text, l.getStory().getText().toString());
        assertEquals(log, logTexts(a));
        assertEquals("the storm shows on its tile", 1, l.map.locationAt(20, 10).getStormCount());
        assertTrue(log.contains("Treaty of alliance"));
        // The loaded game resumes in the story view; Back leads to the map, and Back from there
        // finishes the activity.
        assertEquals(GameScreen.GAME_STORY, GameViewActivity.getState());
        assertEquals("StoryViewFragment", shownFragment(a).getClass().getSimpleName());
        a.onBackPressed();
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
        a.onBackPressed();
        assertTrue("back on a loaded game's map leaves as on a new game's", a.isFinishing());
    }

    /** Saved in a port's tavern, the loaded game goes on there: the tavern the story stands in comes back with it. */
    @Test
    public void aGameSavedInATavernGoesOnThereAfterTheLoad() {
        // The same tavern-quarter port and refresh date as PortStoryTest's setup.
        portWith(c, LocationType.TAVERN_QUARTER).setLastRefreshDate(-3);
        c.getLocation().refreshPort();
        c.startStory("port_arrival", "port_arrival", new HashMap<>(), GameScreen.GAME_MAP);
        activity.showCurrentFragment();
        choose(activity, "Visit the tavern");
        // Saved from the menu while the story stands in the tavern.
        activity.showMenu();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        GameViewActivity a = restartAndOpenLoadScreen();
        clickRow(a, R.id.SaveLoadBtn);
        // Recruit crew is chosen right after the load, so the story has to still be in the tavern;
        // the Recruits picker shows it is.
        choose(a, "Recruit crew");
        assertEquals("Recruits", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void autosaveAtItsPeriodAndDeleteAsksFirst() {
        c.saveGame(activity);
        // The autosave file is named from the campaign id and AUTOSAVE_SUFFIX in the save folder.
        File auto = new File(GameSaves.saveFolder(activity), c.getId() + GameSaves.AUTOSAVE_SUFFIX);
        c.setSaveMode(Period.WEEKLY);
        java.util.Calendar d = c.getDate();
        int week = d.get(java.util.Calendar.WEEK_OF_YEAR), day = d.get(java.util.Calendar.DAY_OF_MONTH);
        while (d.get(java.util.Calendar.DAY_OF_MONTH) == day) c.advanceHour(activity);
        // Under a weekly period, reaching the next day writes the autosave only if that day also
        // starts a new week.
        assertEquals(d.get(java.util.Calendar.WEEK_OF_YEAR) != week, auto.exists());
        while (d.get(java.util.Calendar.WEEK_OF_YEAR) == week) c.advanceHour(activity);
        assertTrue("a new week autosaves", auto.exists());
        // The autosave's time is set a minute ahead, making it newer than the manual save made at
        // the start.
        auto.setLastModified(System.currentTimeMillis() + 60000);

        GameViewActivity a = restartAndOpenLoadScreen();
        clickRow(a, R.id.SaveLoadBtn);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Loading asks first, and no game state exists until the positive answer.
        assertNull("nothing loads before the answer", Game.getGameState());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(Game.getGameState());

        a = restartAndOpenLoadScreen();
        clickRow(a, R.id.SaveDeleteBtn);
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the delete keeps the files; there are two files for each listed save, so
        // halving the count gives one save.
        assertEquals(1, GameSaves.saveFolder(a).list().length / 2);
        clickRow(a, R.id.SaveDeleteBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, GameSaves.saveFolder(a).list().length);
        assertEquals(0, saveList(a).getCount());
    }

    @Test
    public void anAutosavedGameNeverSavedIsListedAndLoads() {
        c.setSaveMode(Period.DAILY);
        int day = c.getDate().get(java.util.Calendar.DAY_OF_MONTH);
        while (c.getDate().get(java.util.Calendar.DAY_OF_MONTH) == day) c.advanceHour(activity);
        long date = c.getDate().getTimeInMillis();

        GameViewActivity a = restartAndOpenLoadScreen();
        assertEquals(1, saveList(a).getCount());
        clickRow(a, R.id.SaveLoadBtn);
        assertEquals(date, ((Campaign) Game.getGameState()).getDate().getTimeInMillis());
    }

    @Test
    public void theSunkOutroReturnsToTheTitle() {
        clearScreens();
        // The back-stack is cleared and set to map, then ship combat, before the outro_sunk story
        // whose return screen is GAME_TITLE.
        GameViewActivity.pushState(GameScreen.GAME_MAP);
        GameViewActivity.pushState(GameScreen.GAME_SHIP_COMBAT);
        c.startStory(null, "outro_sunk", new HashMap<>(), GameScreen.GAME_TITLE);
        activity.showCurrentFragment();
        android.view.View choice = null;
        // The choice is the last touchable view tagged with an Integer.
        for (android.view.View v : shownFragment(activity).getView().getTouchables())
            if (v.getTag() instanceof Integer) choice = v;
        choice.performClick();
        assertEquals(GameScreen.GAME_TITLE, GameViewActivity.getState());
        assertTrue(shownFragment(activity) instanceof com.selralix.pirates2.fragment.TitleFragment);
        // Back from settings shows the title again; a second Back finishes the activity.
        activity.findViewById(R.id.TitleSettingsBtn).performClick();
        activity.onBackPressed();
        assertTrue("back from settings shows the title", shownFragment(activity) instanceof com.selralix.pirates2.fragment.TitleFragment);
        activity.onBackPressed();
        assertTrue("the sunk game is over", activity.isFinishing());
    }
}
