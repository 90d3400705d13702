package com.selralix.support;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreatureExceptionTest {

    @Test
    public void gemelliFontShipsWithTheApp() {
        assertNotNull(CreatureException.getTypeface("gemelli"));
    }
}
