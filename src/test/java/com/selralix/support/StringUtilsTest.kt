package com.selralix.support

import org.junit.Assert.assertEquals
import org.junit.Test

class StringUtilsTest {

    @Test
    fun firstTokenIsTheTextBeforeTheDelimiter() {
        assertEquals("SHIRT", StringUtils.firstToken("SHIRT|COAT", "|"))
        assertEquals("SHIRT", StringUtils.firstToken("SHIRT", "|"))
    }
}
