/*
 * Checks that formatTime turns epoch milliseconds, given as a string, into a date with a Korean
 * twelve-hour afternoon marker and padded minutes.
 */
package com.telsalix.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void anAfternoonTimeShowsTwelveHourClockWithPaddedMinutes() {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.DECEMBER, 18, 14, 5);
        assertEquals("2026/12/18 오후2:05", StringUtil.formatTime(String.valueOf(cal.getTimeInMillis())));
    }
}
