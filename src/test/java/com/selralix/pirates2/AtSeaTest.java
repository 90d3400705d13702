/*
 * Drives the map screen of a running GameViewActivity with real taps, clicks and dialogs, and
 * checks how the campaign responds: sailing, waiting, searching, going ashore, storms, an
 * undermanned prize and native canoes. newGame seeds the dice, starts a sailor at sea and asserts
 * that the map is showing, so every test begins from that state. find walks the view tree to a
 * view of a given class, tap converts a tile into the screen point where its centre is drawn, and
 * coloursShown renders the map view to count its colours. Tests then read results from the
 * Campaign and from the texts ScreenTestSupport reports as shown.
 */
package com.selralix.pirates2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.event.EventType;
import com.selralix.pirates2.event.GameEvent;
import com.selralix.pirates2.event.StoryMap;
import com.selralix.pirates2.fragment.StoryViewFragment;
import com.selralix.pirates2.fragment.component.CampaignMapView;
import com.selralix.pirates2.location.DocksBuilding;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.LocationMap;
import com.selralix.pirates2.location.LocationType;
import com.selralix.pirates2.location.PathFinder;
import com.selralix.pirates2.mg.R;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.ShipFleet;
import com.selralix.pirates2.ship.ShipRole2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static com.selralix.pirates2.ScreenTestSupport.*;
import static org.junit.Assert.*;

/** The map screen as a new sailor reaches it: select a tile and sail, search, go ashore. */
@RunWith(RobolectricTestRunner.class)
public class AtSeaTest {

    GameViewActivity activity;
    Campaign c;

    /** A new sailor's game, the intro read, on the map at the start port. */
    @Before
    public void newGame() {
        // Fixed dice make the dice-driven outcomes, such as a search or a restock, the same on
        // every run.
        seedDice(14);
        activity = startSailorAtSea();
        c = (Campaign) Game.getGameState();
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
    }

    private View find(Class<?> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /**
     * Depth first, children in order: returns the view itself if it matches, else the first match
     * among its descendants, or null if there is none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v))
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** Taps the map view where the tile's centre is drawn. */
    private void tap(Location l) {
        CampaignMapView map = (CampaignMapView) find(CampaignMapView.class);
        // The tile's map position plus half a tile, minus the view origin, gives its centre in
        // view coordinates. For example, a tile at x 320 with tile size 64 and origin x 256 is
        // tapped at 96.
        float x = l.getMapPosition().x + LocationMap.getTileSize() / 2f - c.map.viewOrigin.x;
        float y = l.getMapPosition().y + LocationMap.getTileSize() / 2f - c.map.viewOrigin.y;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 100 ms apart make a tap rather than a long press.
        // idle then lets the main looper handle both events.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The colours the map view shows: its picture, settlements, labels, fleets. */
    private int coloursShown() {
        View map = find(CampaignMapView.class);
        // Draws the view into a fresh ARGB bitmap of its own size, samples every second pixel in
        // both directions, and counts the distinct colours.
        Bitmap shown = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(shown));
        HashSet<Integer> colours = new HashSet<>();
        for (int x = 0; x < shown.getWidth(); x += 2)
            for (int y = 0; y < shown.getHeight(); y += 2)
                colours.add(shown.getPixel(x, y));
        return colours.size();
    }

    /**
     * Native graphics mode makes drawing produce real pixels, so coloursShown can tell a drawn map
     * from a blank view.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapSelectsATileAndASecondTapSailsThere() {
        Location start = c.getLocation();
        Location target = null;
        // The loop keeps overwriting target, so it ends on the last neighbour the fleet can enter.
        for (Location l : c.map.neighbours(start, 1))
            if (l != start && l.travelCost(start, c.getPlayerFleet()) < Integer.MAX_VALUE)
                target = l;
        assertNotNull(target);
        long time = c.getDate().getTimeInMillis();
        tap(target);
        // A first tap only selects the tile and plans a one-step path, and the fleet stays where
        // it is.
        assertSame(target, c.map.selected);
        assertEquals(1, c.getPlayerFleet().getPath().size());
        assertTrue("the map draws its picture, the port and the fleet", coloursShown() > 3);
        // A second tap on the selected tile sails there, which takes time and uses up the path.
        tap(target);
        assertSame(target, c.getLocation());
        assertTrue("time passed on the way", c.getDate().getTimeInMillis() > time);
        assertTrue(c.getPlayerFleet().getPath().isEmpty());
        // Sail takes the fleet along a selected route as a second tap does.
        tap(start);
        activity.findViewById(R.id.GameMapWait).performClick();
        assertSame(start, c.getLocation());
    }

    @Test
    public void aDestinationPickedByLongPressSailsAndShowsTheArrivalDate() {
        Location target = null;
        // The target == null test stops later ports from replacing the first port found other than
        // the current one.
        for (Location l : c.map.locations(null))
            if (l.isPort() && l != c.getLocation() && target == null)
                target = l;
        String before = c.getDateText();
        // A long press on the map opens a dialog that lists destinations by name, and clicking the
        // target's row sails there.
        find(CampaignMapView.class).performLongClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int k = 0; k < list.getCount(); k++)
            if (list.getItemAtPosition(k).equals(target.getName())) {
                list.performItemClick(null, k, k);
                break;
            }
        assertSame(target, c.getLocation());
        // Arriving changes the date text, and the map shows the new date.
        assertNotEquals(before, c.getDateText());
        assertTrue(shownTexts(activity).contains(c.getDateText()));
    }

    @Test
    public void searchPassesTimeAndFindsAFleetOrReportsFailure() {
        // A search always costs time, and then either a fleet is found and combat opens, or the
        // failure report is shown.
        long time = c.getDate().getTimeInMillis();
        activity.findViewById(R.id.GameMapSearch).performClick();
        assertTrue(c.getDate().getTimeInMillis() > time);
        assertTrue(GameViewActivity.getState() == GameScreen.GAME_SHIP_COMBAT
                || shownTexts(activity).contains(activity.getString(R.string.report_txt_searchfailed)));
    }

    /** Taps the map's Ashore button, found by its description. */
    private void tapAshore() {
        ArrayList<View> shore = new ArrayList<>();
        // Matches the Ashore button by its content description and taps the first match; if there
        // is none, get throws and the test fails.
        activity.getWindow().getDecorView().findViewsWithText(shore, activity.getString(R.string.map_btn_shore), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        shore.get(0).performClick();
    }

    @Test
    public void goingAshoreAtNightWaitsForMorningThenStartsThePortArrival() {
        // Moves the clock to 22, night, so going ashore has to wait for morning.
        c.advanceHours(22 - c.hourOfDay());
        seedDice(1); // the docks' restock puts a ship up for auction
        tapAshore();
        // The wait ends at 6, and then the port arrival story shows.
        assertEquals(6, c.hourOfDay());
        assertEquals(StoryViewFragment.class, shownFragment(activity).getClass());
        String shown = String.valueOf(shownTexts(activity));
        assertTrue(shown, shown.contains("You are in port"));
        // The docks building is looked up by the name of the DOCKS_AREA type.
        DocksBuilding docks = (DocksBuilding) c.getLocation().getBuilding(LocationType.DOCKS_AREA.toString());
        assertTrue("the port restocked its auction on arrival", docks.isShipAuctionAvailable());
        assertTrue(shown, shown.contains("Go to the auction"));
    }

    /** A storm met while waiting for morning plays first; Ashore again then enters the port, and leaving it returns to the map. */
    @Test
    public void aStormInTheNightWaitPlaysBeforeTheFleetGoesAshore() {
        c.advanceHours(22 - c.hourOfDay());
        // A storm on the fleet's tile is met during the wait for morning.
        c.getLocation().addStorm();
        tapAshore();
        // The storm story plays first, and riding it out returns to the map rather than entering
        // the port.
        choose(activity, "Ride it out");
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
        // A second Ashore enters the port, whose story offers leaving, and leaving returns to the
        // map.
        tapAshore();
        choose(activity, "Leave port");
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
    }

    /** A search cut short by a storm on the fleet's tile tells of the storm, not of a day searched. */
    @Test
    public void aStormEndsTheSearchWithoutReportingAFailedDay() {
        // Puts a storm on the fleet's own tile before the search starts.
        c.getLocation().addStorm();
        activity.findViewById(R.id.GameMapSearch).performClick();
        List<String> shown = shownTexts(activity);
        assertTrue(shown.toString(), shown.contains("Ride it out"));
        assertFalse(shown.contains(activity.getString(R.string.report_txt_searchfailed)));
    }

    /** A prize with too few hands keeps the fleet in port, and the story names her. */
    @Test
    public void aPrizeShortOfHandsIsNamedWhenTheFleetWouldSail() {
        // Takes a ship from a spawned enemy fleet, kills its whole crew and adds it to the
        // player's fleet as a prize, so it has no hands to sail.
        ShipFleet enemy = c.spawnOpposingFleet(c.getLocation());
        Ship prize = enemy.getShips().get(0);
        enemy.removeShip(prize);
        prize.setMission(ShipRole2.PRIZE);
        prize.damageCrew(prize.getGroupSize());
        c.getPlayerFleet().addShip(prize);
        Location start = c.getLocation();
        // Plans a path to a reachable neighbour, the last one found, so that Wait would sail.
        for (Location l : c.map.neighbours(start, 1))
            if (l != start && l.travelCost(start, c.getPlayerFleet()) < Integer.MAX_VALUE)
                c.getPlayerFleet().setPath(PathFinder.findPath(c.map, start, l, c.getPlayerFleet()));
        // Wait tries to sail, but the prize's missing hands stop it and a story names her.
        activity.findViewById(R.id.GameMapWait).performClick();
        String shown = String.valueOf(shownTexts(activity));
        assertTrue(shown, shown.contains("aboard the " + prize.getName() + " to sail"));
        choose(activity, "Back");
        // Backing out of that story leaves the fleet where it was, on the map.
        assertSame(start, c.getLocation());
        assertEquals(GameScreen.GAME_MAP, GameViewActivity.getState());
    }

    /** Off a native village, the natives' canoes put out: their event leads to a fight with them. */
    @Test
    public void nativeCanoesAttackOffTheirVillage() {
        // Thirty-one days on the natives event can be offered at all, but away from a village it
        // must still not be.
        c.getDate().add(Calendar.DAY_OF_MONTH, 31);
        assertNull(nativesEvent());
        Location village = null;
        // Keeps the last tile with natives on it.
        for (Location l : c.map.locations(null))
            if (l.hasNatives())
                village = l;
        // Moves the fleet by hand in three steps: out of the old tile's forces, its place set, and
        // into the village's forces. This keeps the tiles and the fleet in agreement.
        c.getLocation().removeForce(c.getPlayerFleet());
        c.getPlayerFleet().setPlace(village);
        village.addForce(c.getPlayerFleet());
        GameEvent canoes = nativesEvent();
        c.startStory(canoes.getKnot(), canoes.getStoryName(), new HashMap<>(), GameScreen.GAME_MAP);
        // startStory only changes the state, so showCurrentFragment puts the story on screen where
        // choose can find its options.
        activity.showCurrentFragment();
        choose(activity, "To arms");
        assertEquals(GameScreen.GAME_SHIP_COMBAT, GameViewActivity.getState());
        // The enemy fleet in the fight belongs to the village's natives.
        assertSame(village.natives(), c.getCombat().enemyFleet.getFaction());
    }

    /**
     * Returns the natives sea event if the current story bindings offer it, else null.
     */
    private GameEvent nativesEvent() {
        for (GameEvent e : Campaign.getCampaignData().getStoryEvents(EventType.SEA_TRAVEL, new StoryMap(c.getScriptBindings())))
            if (e.getName().equals("sea_event_natives"))
                return e;
        return null;
    }
}
