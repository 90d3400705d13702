package com.selralix.support

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreatureExceptionTest {

    @Test
    fun gemelliFontShipsWithTheApp() {
        assertNotNull(CreatureException.getTypeface("gemelli"))
    }
}
