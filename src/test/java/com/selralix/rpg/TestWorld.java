/*
 * Gives tests a World that holds the TestData tables, one English faction and a fixed calendar.
 * The constructor makes it the running game, so each new TestWorld takes the place of the last one
 * for any code that reads the game state.
 */
package com.selralix.rpg;

import com.selralix.Game;
import com.selralix.rpg.faction.Faction;
import com.selralix.rpg.support.WorldData;

import java.util.ArrayList;
import java.util.List;

/**
 * A world on day 10000 of its calendar with one faction, set as the running game.
 */
public final class TestWorld extends World {
    public final TestData data = new TestData();
    public final Faction faction = new TestFaction();

    public TestWorld() {
        getFactions().add(faction);
        Game.setGameState(this);
    }

    /**
     * Returns the requested name itself as the variable's value.
     */
    @Override public Object getVariable(String kind) { return kind; }
    @Override public WorldData getData() { return data; }
    @Override public String formatDate(int d) { return "day " + getDaysIn(d); }
    /**
     * Adds 10000 to every day, so formatDate(5) gives "day 10005".
     */
    @Override public int getDaysIn(int d) { return 10000 + d; }

    private static final class TestFaction extends Faction {
        TestFaction() {
            super("FCT@EN", "England", "English", new ArrayList<>(List.of("ORI@ENE")));
        }
    }
}
