/*
 * Checks the ranges of Dice: roll(n) gives faces 0 to n-1, a die with no faces gives 0, roll(low,
 * high) includes both ends, and rollHits counts dice that meet a target. The random tests draw 600
 * times and expect all six faces, so they fail only by a tiny chance.
 */
package com.selralix.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DiceTest {

    private static Set<Integer> zeroToFive() {
        Set<Integer> faces = new HashSet<>();
        for (int i = 0; i <= 5; i++) faces.add(i);
        return faces;
    }

    @Test
    public void rollGivesEveryFaceFromZeroToNMinusOne() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 600; i++) seen.add(Dice.roll(6));
        assertEquals(zeroToFive(), seen);
    }

    @Test
    public void aDieWithoutFacesGivesZero() {
        assertEquals(0, Dice.roll(0));
        assertEquals(0, Dice.roll(-4));
        assertEquals(0, Dice.random(0));
    }

    @Test
    public void rollBetweenIncludesBothEnds() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 600; i++) seen.add(Dice.roll(0, 5));
        assertEquals(zeroToFive(), seen);
        // A lower bound above the upper one gives the lower bound
        assertEquals(7, Dice.random(7, 5));
    }

    @Test
    public void rollHitsCountsDiceAtOrAboveTheTarget() {
        // Target 1 is met by every die and 7 by none, so these two cases give fixed counts.
        assertEquals(10, Dice.rollHits(10, 1));
        assertEquals(0, Dice.rollHits(10, 7));
        for (int i = 0; i < 50; i++) {
            int hits = Dice.rollHits(10, 4);
            assertTrue(hits >= 0 && hits <= 10);
        }
    }
}
