/*
 * Checks that the gemelli typeface loads from the app's resources under Robolectric, so a missing
 * or renamed font file fails this test.
 */
package com.selralix.util;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    @Test
    public void gemelliFontShipsWithTheApp() {
        assertNotNull(Resource.getTypeface("gemelli"));
    }
}
