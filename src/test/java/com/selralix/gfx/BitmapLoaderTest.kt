package com.selralix.gfx

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BitmapLoaderTest {

    @Test
    fun missingDrawableGivesBlankPlaceholder() {
        val bitmap = BitmapLoader.load(0)
        assertEquals(1, bitmap.width)
        assertEquals(0, bitmap.getPixel(0, 0))
    }
}
