/*
 * Tests how a creature's opinion of another turns into attitude levels, moods and friend,
 * unfriendly or rival tests. It also tests how World ranks candidates and how flattery moves an
 * opinion. Each creature comes from a bare spec with the English origin and is added to the world
 * that the test instance shares.
 */
package com.selralix.rpg.creature;

import com.selralix.rpg.TestWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AttitudeTest {

    private TestWorld world;

    /**
     * Creates the world on the first call, so every creature in a test joins the same world's
     * creature list, which getCandidates searches.
     */
    private Creature creature() {
        if (world == null)
            world = new TestWorld();
        CreatureSpec spec = new CreatureSpec();
        spec.setOrigin(world.data.getCreatureType("ORI@ENE"));
        Creature c = new Creature(spec);
        world.getCreatures().add(c);
        return c;
    }

    @Test
    public void opinionsGiveAttitudeLevels() {
        Creature a = creature();
        Creature b = creature();
        // A first change of 0 opens the relation, and the +12 that follows is what the asserts
        // read as level ONE and opinion 2.
        a.changeAttitude(b.getId(), 0, "met");
        a.changeAttitude(b.getId(), 12, "rescued");
        assertEquals(Levels.ONE, a.getAttitude(b).attitudeLevel());
        assertEquals(2, a.getOpinion(b));
        assertEquals(Mood.HAPPY, a.getMood(b));
        assertTrue(a.isFriend(b));
        a.changeAttitude(b.getId(), -19, "cheated");
        assertEquals(Levels.FOUR, a.getAttitude(b).attitudeLevel());
        assertTrue(a.isUnfriendly(b));
        assertFalse(a.isRival(b));
        // The changes sum to 12 - 19 - 40 = -47, yet the relation reads -25, so the value stops at
        // that floor.
        a.changeAttitude(b.getId(), -40, "betrayed");
        assertEquals(-25, a.getRelation(b).getValue());
        assertTrue(a.isRival(b));
    }

    @Test
    public void candidatesAreThoseWhoLikeYouLeastFirst() {
        Creature p = creature();
        Creature fond = creature();
        Creature warm = creature();
        Creature cold = creature();
        fond.changeAttitude(p.getId(), 0, "");
        fond.changeAttitude(p.getId(), 8, "");
        warm.changeAttitude(p.getId(), 0, "");
        warm.changeAttitude(p.getId(), 3, "");
        cold.changeAttitude(p.getId(), 0, "");
        cold.changeAttitude(p.getId(), -2, "");
        // p is the one being judged: cold, at -2, is left out, and the others follow in rising
        // order of opinion, so warm at 3 comes before fond at 8.
        assertEquals(List.of(warm, fond), world.getCandidates(p));
    }

    @Test
    public void flatteryWinsOverTheTarget() {
        Creature a = creature();
        Creature b = creature();
        // With the third stat set to 200, flatter returns 3 on both calls below.
        a.setStats(1, 1, 200, 1);
        // A first meeting only opens the opinion; the second great success raises it by 5.
        assertEquals(BigDecimal.valueOf(3), a.flatter(b));
        assertEquals(BigDecimal.valueOf(3), a.flatter(b));
        assertEquals(5, b.getAttitude(a).opinionValue());
        assertTrue(b.isFriendly(a));
    }
}
