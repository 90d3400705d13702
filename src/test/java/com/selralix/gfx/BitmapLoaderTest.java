/*
 * Checks under Robolectric that loading drawable id 0 gives a placeholder one pixel wide whose
 * sampled pixel is 0, fully transparent.
 */
package com.selralix.gfx;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    @Test
    public void missingDrawableGivesBlankPlaceholder() {
        Bitmap bitmap = BitmapLoader.load(0);
        assertEquals(1, bitmap.getWidth());
        assertEquals(0, bitmap.getPixel(0, 0));
    }
}
