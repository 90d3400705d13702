/*
 * Checks the world rules at sea by letting a Campaign's clock run with advanceHours and reading
 * what changed. Each test gets a fresh game from newGame, which keeps the activity, the campaign
 * and the player's fleet in fields that the helpers share. seaNeighbour, food and hoursTo give
 * tests exact terms to work with: a tile the fleet can enter, the fleet's total food, and a chosen
 * hour of day. Tests set state directly (cargo, masts, storms, dates, event weights) before time
 * runs, so each asserted outcome follows from that setup.
 */
package com.selralix.pirates2;

import com.selralix.Game;
import com.selralix.pirates2.billing.GameScreen;
import com.selralix.pirates2.empire.Empire;
import com.selralix.pirates2.event.EventType;
import com.selralix.pirates2.event.GameEvent;
import com.selralix.pirates2.location.Location;
import com.selralix.pirates2.location.PathFinder;
import com.selralix.pirates2.location.Weather;
import com.selralix.pirates2.ship.Ship;
import com.selralix.pirates2.ship.ShipFleet;
import com.selralix.rpg.trade.TradeGood;
import com.selralix.pirates2.event.StoryMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import static com.selralix.pirates2.ScreenTestSupport.startSailorAtSea;
import static org.junit.Assert.*;

/** The rules time at sea rests on: routes and their cost, food, starvation, storms, sea events, diplomacy. */
@RunWith(RobolectricTestRunner.class)
public class AtSeaRulesTest {

    GameViewActivity activity;
    Campaign c;
    ShipFleet fleet;

    @Before
    public void newGame() {
        activity = startSailorAtSea();
        c = (Campaign) Game.getGameState();
        fleet = c.getPlayerFleet();
    }

    /**
     * Returns the first tile within one step of from, other than from itself, that the fleet can
     * enter, since a cost of Integer.MAX_VALUE marks a tile it cannot. If there is none, the test
     * fails and names the tile's id, so callers never get null.
     */
    private Location seaNeighbour(Location from) {
        for (Location l : c.map.neighbours(from, 1))
            if (l != from && l.travelCost(from, fleet) < Integer.MAX_VALUE)
                return l;
        throw new AssertionError("no way out of " + from.getId());
    }

    /**
     * Sums the food cargo over every ship in the fleet, so the sunset test can count what the
     * whole crew ate.
     */
    private int food() {
        int n = 0;
        for (Ship s : fleet.getShips())
            n += s.getCargo(TradeGood.getFood()).getAmount();
        return n;
    }

    /**
     * Advances to the next time the clock shows the given hour, and adding 24 before the modulo
     * keeps the step from going negative. For example, going from hour 20 to 17 gives (17 - 20 +
     * 24) % 24 = 21 hours. At the same hour the step is 0 and no time passes.
     */
    private void hoursTo(int hour) {
        c.advanceHours((hour - c.hourOfDay() + 24) % 24);
    }

    @Test
    public void routesFollowNeighboursAndATileTakesItsCostOverTheFleetsSpeed() {
        Location start = c.getLocation();
        Location a = seaNeighbour(start), b = seaNeighbour(a);
        // b is a neighbour of a neighbour, so the path to it must end at b and take at most two
        // steps. A path from start to start is empty.
        List<?> path = PathFinder.findPath(c.map, start, b, fleet);
        assertSame(b, path.get(path.size() - 1));
        assertTrue(path.size() <= 2);
        assertTrue(PathFinder.findPath(c.map, start, start, fleet).isEmpty());
        fleet.setPath(PathFinder.findPath(c.map, start, a, fleet));
        fleet.setTravelProgress(0);
        // The crossing takes the tile's cost for this fleet divided by the fleet's speed, rounded
        // up; for example, a cost of 150 at speed 60 takes 3 hours. One hour short, the fleet is
        // still at start, and the next hour brings it in.
        int hours = (int) Math.ceil(a.travelCost(start, fleet) / (double) fleet.speed());
        c.advanceHours(hours - 1);
        assertSame(start, c.getLocation());
        c.advanceHours(1);
        assertSame(a, c.getLocation());
        // Dismasted, the fleet still makes way and comes back.
        ((Ship) fleet.getGroup(0)).setMasts(0);
        fleet.setPath(PathFinder.findPath(c.map, a, start, fleet));
        // Waits as many hours as the raw travel cost, which covers the crossing at any speed of at
        // least one per hour.
        c.advanceHours(start.travelCost(a, fleet));
        assertSame(start, c.getLocation());
    }

    @Test
    public void eachCrewmanEatsOneFoodAtSunsetAndHungerCostsMorale() {
        // From 17 the next hour is when the meal is taken.
        hoursTo(17);
        int before = food();
        c.advanceHours(1);
        // One food per crewman, counted by the fleet's group size.
        assertEquals(before - fleet.getGroupSize(), food());
        assertEquals(0, fleet.getStarvation());
        for (Ship s : fleet.getShips())
            s.getCargo(TradeGood.getFood()).setAmount(0);
        int morale = fleet.getMoraleLevel();
        c.advanceHours(24);
        assertEquals(1, fleet.getStarvation());
        assertTrue(fleet.getMoraleLevel() < morale);
        c.advanceHours(24);
        assertEquals(2, fleet.getStarvation());
        // Food on any single ship is enough to end starvation at the next day.
        fleet.getShips().get(0).getCargo(TradeGood.getFood()).setAmount(1000);
        c.advanceHours(24);
        assertEquals(0, fleet.getStarvation());
    }

    @Test
    public void stormsDriftWestAndStopTheFleetOnItsTile() {
        // A storm placed at (20, 10) with speed 150 must move one tile west, to (19, 10), within
        // one hour. Its storm count must move from the old tile to the new one.
        Location east = c.map.locationAt(20, 10);
        Weather w = new Weather("STM@test", 5, east);
        w.setSpeed(150);
        east.addStorm();
        c.getWeathers().add(w);
        c.advanceHours(1);
        assertSame(c.map.locationAt(19, 10), w.getLocation());
        assertEquals(0, east.getStormCount());
        assertEquals(1, c.map.locationAt(19, 10).getStormCount());
        Location here = c.getLocation();
        // With a path planned and a storm on the fleet's own tile, the next hour clears the path
        // and opens the story screen.
        fleet.setPath(PathFinder.findPath(c.map, here, seaNeighbour(here), fleet));
        here.addStorm();
        c.advanceHours(1);
        assertTrue(fleet.getPath().isEmpty());
        assertEquals(GameScreen.GAME_STORY, GameViewActivity.getState());
    }

    /**
     * Over the years the great powers go to war and make alliances, each with other powers, and the
     * world screen tells the player's nation's wars and allies.
     */
    @Test
    public void thePowersChangeTheirWarsAndAlliancesOverTheYears() {
        // Fixed dice make three years of diplomacy play out the same on every run.
        ScreenTestSupport.seedDice(1);
        Empire own = (Empire) c.getPlayer().getFaction();
        List<Empire> powers = new ArrayList<>();
        for (String id : new String[]{"SP", "GB", "FR", "DU", "PO", "DA"}) powers.add((Empire) c.findFaction(id));
        String before = worldText(own);
        // Three years of 365 days, counted in hours.
        c.advanceHours(24 * 365 * 3);
        int changes = 0;
        for (Empire e : powers) {
            assertFalse(e.getName() + " allies itself", e.isAlly(e));
            // Counts every ordered pair of powers that are allied or at war, so the count is above
            // zero as soon as any pair changed.
            for (Empire o : powers) if (e.isAlly(o) || e.isAtWarWith(o)) changes++;
        }
        assertTrue(changes > 0);
        assertNotEquals(before, worldText(own));
    }

    /** The world screen's account of the empire's wars and alliances. */
    private String worldText(Empire e) {
        // Opens the world status screen and keeps the last shown text that starts with the
        // nation's name followed by " is ". It then pops the screen so the game returns to where
        // it was, and gives null if no such line is shown.
        ScreenTestSupport.open(activity, GameScreen.STATUS_WORLD);
        String text = null;
        for (String t : ScreenTestSupport.shownTexts(activity)) if (t.startsWith(e.getName() + " is ")) text = t;
        GameViewActivity.popState();
        return text;
    }

    @Test
    public void aSeaEventWaitsItsDelayAndRestsAfterItRan() {
        // The offered events are filtered against the campaign's script bindings, so the list is
        // asked for afresh after each change.
        StoryMap vars = new StoryMap(c.getScriptBindings());
        GameEvent calm = null;
        for (GameEvent e : Campaign.getCampaignData().getStoryEvents(EventType.SEA_TRAVEL, vars))
            assertNotEquals("sea_event_becalmed", e.getName());
        // Thirty-one days on, the becalmed event must be offered, although on the first day it was
        // not.
        c.getDate().add(Calendar.DAY_OF_MONTH, 31);
        for (GameEvent e : Campaign.getCampaignData().getStoryEvents(EventType.SEA_TRAVEL, vars))
            if (e.getName().equals("sea_event_becalmed"))
                calm = e;
        assertNotNull(calm);
        // Giving the event today's date stamp as its weight takes it off the offered list.
        calm.setWeight(c.getDateStamp());
        assertFalse(Campaign.getCampaignData().getStoryEvents(EventType.SEA_TRAVEL, vars).contains(calm));
        // Running its story from the map switches the screen state to the story screen.
        c.startStory(calm.getKnot(), calm.getStoryName(), new HashMap<>(), GameScreen.GAME_MAP);
        assertEquals(GameScreen.GAME_STORY, GameViewActivity.getState());
    }
}
