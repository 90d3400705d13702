/*
 * Checks the value and level conversions of the AttributeMath singleton: level undoes bonus,
 * negative values count down, and clamp bounds sums to the range from -25 to 25.
 */
package com.selralix.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AttributeMathTest {

    private final AttributeMath math = AttributeMath.INSTANCE;

    @Test
    public void levelIsTheInverseOfBonus() {
        // Each level from 0 through 12 must survive bonus followed by level.
        for (int n = 0; n <= 12; n++)
            assertEquals(n, math.level(math.bonus(n)));
        assertEquals(4, math.level(14));
        // A new trait starts at 20, which is a strong (5 or more) value
        assertEquals(5, math.formatValue(20));
    }

    @Test
    public void negativeValuesCountDownwards() {
        assertEquals(0, math.level(-15));
        assertEquals(-5, math.attributeValue(-15));
        assertEquals(0, math.attributeValue(0));
    }

    @Test
    public void clampKeepsSumsWithinTheRange() {
        // Values past either end, such as 40 or -40, give that bound, and -7 passes unchanged.
        assertEquals(25, math.clamp(40));
        assertEquals(-25, math.clamp(-40));
        assertEquals(-7, math.clamp(-7));
    }
}
