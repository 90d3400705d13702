package com.selralix.support

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DiceTest {

    @Test
    fun rollGivesEveryFaceFromZeroToNMinusOne() {
        val seen = HashSet<Int>()
        repeat(600) { seen.add(Dice.roll(6)) }
        assertEquals((0..5).toSet(), seen)
    }

    @Test
    fun aDieWithoutFacesGivesZero() {
        assertEquals(0, Dice.roll(0))
        assertEquals(0, Dice.roll(-4))
        assertEquals(0, Dice.random(0))
    }

    @Test
    fun rollBetweenIncludesBothEnds() {
        val seen = HashSet<Int>()
        repeat(600) { seen.add(Dice.roll(0, 5)) }
        assertEquals((0..5).toSet(), seen)
        // A lower bound above the upper one gives the lower bound
        assertEquals(7, Dice.random(7, 5))
    }

    @Test
    fun rollHitsCountsDiceAtOrAboveTheTarget() {
        assertEquals(10, Dice.rollHits(10, 1))
        assertEquals(0, Dice.rollHits(10, 7))
        repeat(50) {
            val hits = Dice.rollHits(10, 4)
            assertTrue(hits in 0..10)
        }
    }
}
