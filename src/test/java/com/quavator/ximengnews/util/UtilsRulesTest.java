/*
 * Pins down plain helpers with fixed inputs: date parsing in milliseconds and in seconds, version
 * comparison, relative time texts, play-time formatting, and reading a value from a URL or a query
 * string. These tests run under plain JUnit.
 */
package com.quavator.ximengnews.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class UtilsRulesTest {

    @Test
    public void dateParsesToMillisecondsAndBadInputToZero() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current milliseconds, so the expected value is exactly 06:07:08.000
        // local time.
        c.clear();
        c.set(2024, Calendar.MARCH, 5, 6, 7, 8);
        assertEquals(c.getTimeInMillis(), TimeUtils.date2TimeStamp("2024-03-05 06:07:08"));
        // A day-first dotted date does not parse and yields 0 rather than an exception.
        assertEquals(0, TimeUtils.date2TimeStamp("05.03.2024"));
    }

    @Test
    public void advertDatesAreSecondsAndUnreadableOnesZero() {
        // The seconds form equals the milliseconds form divided by 1000, and both empty and null
        // give 0.
        assertEquals(TimeUtils.date2TimeStamp("2024-03-05 06:07:08") / 1000, TimeUtil.Date2TimeStamp("2024-03-05 06:07:08"));
        assertEquals(0, TimeUtil.Date2TimeStamp(""));
        assertEquals(0, TimeUtil.Date2TimeStamp(null));
    }

    @Test
    public void versionsCompareByNumberPartByPart() {
        // Parts compare as numbers, so 9 against 10 gives -1. A missing part counts as 0, so 1.2
        // equals 1.2.0 but is below 1.2.1.
        assertEquals(-1, VersionUtil.compareVersion("1.9.0", "1.10.0"));
        assertEquals(1, VersionUtil.compareVersion("2.0", "1.99.99"));
        assertEquals(0, VersionUtil.compareVersion("1.2", "1.2.0"));
        assertEquals(-1, VersionUtil.compareVersion("1.2", "1.2.1"));
    }

    @Test
    public void recentTimeSpanPicksTheLargestWholeUnit() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.getRecentTimeSpanByNow(now));
        // Each span is padded by 500 ms so it stays above its whole unit. 125 days shows as 4
        // months and 800 days as 2 years.
        assertEquals("30秒前", TimeUtils.getRecentTimeSpanByNow(now - 30_500));
        assertEquals("5分钟前", TimeUtils.getRecentTimeSpanByNow(now - 5 * 60_000 - 500));
        assertEquals("3小时前", TimeUtils.getRecentTimeSpanByNow(now - 3 * 3_600_000L - 500));
        assertEquals("2天前", TimeUtils.getRecentTimeSpanByNow(now - 2 * 86_400_000L - 500));
        assertEquals("4月前", TimeUtils.getRecentTimeSpanByNow(now - 125 * 86_400_000L));
        assertEquals("2年前", TimeUtils.getRecentTimeSpanByNow(now - 800 * 86_400_000L));
    }

    @Test
    public void playTimeIsZeroPaddedWithHoursOnlyPastAnHour() {
        // Seconds format as mm:ss below an hour and as hh:mm:ss from an hour on. For example, 3609
        // s is 1 h 0 min 9 s, and 36070 s is 10 h 1 min 10 s.
        assertEquals("00:07", TimeUtils.getTime(7));
        assertEquals("00:42", TimeUtils.getTime(42));
        assertEquals("01:05", TimeUtils.getTime(65));
        assertEquals("12:30", TimeUtils.getTime(750));
        assertEquals("01:00:09", TimeUtils.getTime(3609));
        assertEquals("10:01:10", TimeUtils.getTime(36070));
    }

    @Test
    public void urlValueIsTheWholeNamedParameter() {
        // The name must match a whole parameter: id is read from id=7, not from userid=5. A
        // missing name gives an empty string.
        assertEquals("7", UrlUtils.getValueByName("https://news.example/a?userid=5&id=7", "id"));
        assertEquals("", UrlUtils.getValueByName("https://news.example/a?userid=5", "id"));
        assertEquals("abc", UrlUtils.getValueByParam("from=push&nativeToJS=abc", "nativeToJS"));
        assertEquals("", UrlUtils.getValueByParam("from=push", "nativeToJS"));
    }
}
