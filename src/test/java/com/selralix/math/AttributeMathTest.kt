package com.selralix.math

import org.junit.Assert.assertEquals
import org.junit.Test

class AttributeMathTest {

    @Test
    fun levelIsTheInverseOfBonus() {
        for (n in 0..12)
            assertEquals(n, AttributeMath.level(AttributeMath.bonus(n)))
        assertEquals(4, AttributeMath.level(14))
        // A new trait starts at 20, which is a strong (5 or more) value
        assertEquals(5, com.selralix.util.AttributeMath.formatValue(20))
    }

    @Test
    fun negativeValuesCountDownwards() {
        assertEquals(0, AttributeMath.level(-15))
        assertEquals(-5, AttributeMath.attributeValue(-15))
        assertEquals(0, AttributeMath.attributeValue(0))
    }

    @Test
    fun clampKeepsSumsWithinTheRange() {
        assertEquals(25, AttributeMath.clamp(40))
        assertEquals(-25, AttributeMath.clamp(-40))
        assertEquals(-7, AttributeMath.clamp(-7))
    }
}
