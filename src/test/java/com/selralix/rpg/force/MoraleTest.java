/*
 * Checks that a force's morale stays between -25 and 25, read back through AttributeMath.level. A
 * gain of 40 stops at 25, a loss of 100 stops at -25, and a gain of 30 from there gives 5.
 */
package com.selralix.rpg.force;

import android.graphics.Bitmap;

import com.selralix.math.AttributeMath;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

public class MoraleTest {

    /**
     * A minimal Force with no icon, enough to build one in a plain unit test.
     */
    private static final class TestForce extends Force {
        TestForce() {
            super("FLT@1");
        }

        @Override
        public Bitmap getIcon() {
            return null;
        }
    }

    @Test
    public void moraleStaysWithinPlusMinus25() {
        Force f = new TestForce();
        assertEquals(0, f.getMoraleLevel());
        f.changeMorale(BigDecimal.valueOf(40));
        assertEquals(AttributeMath.INSTANCE.level(25), f.getMoraleLevel());
        f.addMorale(-100);
        assertEquals(-AttributeMath.INSTANCE.level(25), f.getMoraleLevel());
        f.addMorale(30);
        assertEquals(AttributeMath.INSTANCE.level(5), f.getMoraleLevel());
    }
}
