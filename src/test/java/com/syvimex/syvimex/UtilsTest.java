/*
 * Checks that Utils.changeDateFormat rewrites a date that matches the input pattern, returns the
 * input unchanged when the pattern doesn't match, and gives back null for null.
 */
package com.syvimex.syvimex;

import static org.junit.Assert.assertEquals;

import com.syvimex.syvimex.utils.Utils;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void changeDateFormatRewritesADateAndKeepsOneItCannotRead() {
        // The 5th of January 2020 was a Sunday, so the weekday pattern yields "Sun".
        assertEquals("Sun, 05 Jan", Utils.changeDateFormat("2020-01-05", "yyyy-MM-dd", "EEE, dd MMM"));
        // The input pattern needs a time part that this string lacks, so parsing fails and the
        // original text comes back.
        assertEquals("2020-01-05", Utils.changeDateFormat("2020-01-05", "yyyy-MM-dd HH:mm:ss", "dd MMM yy | HH:mm"));
        assertEquals(null, Utils.changeDateFormat(null, "yyyy-MM-dd", "dd"));
    }
}
