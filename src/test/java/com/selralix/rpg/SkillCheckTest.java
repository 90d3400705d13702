/*
 * Checks how World grades skill checks, using fixed dice counts so that no result depends on
 * chance. A skill of 0 leaves the grade to the difficulty alone, and 100 dice swamp any small
 * difficulty. Opposed checks grade one roll against the other, from 0 for a loss up to 3.
 */
package com.selralix.rpg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SkillCheckTest {

    /**
     * Wraps an int as the BigDecimal skill and difficulty that World's checks take.
     */
    private static BigDecimal n(int i) {
        return BigDecimal.valueOf(i);
    }

    @Test
    public void gradesSuccessesAgainstTheDifficulty() {
        // A skill of 0 rolls no dice and scores 0 successes.
        assertEquals(3, World.skillCheck(n(0), n(-3)));
        assertEquals(2, World.normalSkillCheck(n(0), n(-1)));
        assertEquals(1, World.skillCheck(n(0), n(0)));
        // 100 dice score far more than 3 successes.
        assertEquals(3, World.skillCheck(n(100), n(0)));
    }

    @Test
    public void opposedChecksCompareBothRolls() {
        // Two zero skills tie at grade 1, while 100 dice against none win at 3 or lose at 0.
        assertEquals(1, World.opposedSkillCheck(n(0), n(0)));
        assertEquals(3, World.opposedSkillCheck(n(100), n(0)));
        assertEquals(0, World.opposedSkillCheck(n(0), n(100)));
    }
}
