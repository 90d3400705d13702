/*
 * Checks firstToken: it returns the text before the delimiter, or the whole string when the
 * delimiter is absent.
 */
package com.selralix.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void firstTokenIsTheTextBeforeTheDelimiter() {
        assertEquals("SHIRT", StringUtils.firstToken("SHIRT|COAT", "|"));
        assertEquals("SHIRT", StringUtils.firstToken("SHIRT", "|"));
    }
}
