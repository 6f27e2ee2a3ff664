/*
 * Plain JUnit tests of DateCounterUtils' readable time phrases and its conversions. The helper at
 * formats "now plus an offset" in yyyy-MM-dd HH:mm:ss, the form the utils parse. Small extra
 * margins keep each case inside its bucket while the test runs.
 */
package com.dorrobex.A6971778607788.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateCounterUtilsTest {

    /**
     * Durations in milliseconds, matching System.currentTimeMillis.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Negative offsets give past times and positive ones future times.
     */
    private static String at(long offset) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + offset));
    }

    @Test
    public void pastTimesReadAsTimeAgo() {
        assertEquals("刚刚", DateCounterUtils.twoDateDistance(at(-10 * 1000L)));
        // A time five hours ahead also reads as 刚刚.
        assertEquals("刚刚", DateCounterUtils.twoDateDistance(at(5 * HOUR)));
        // The extra 5 seconds keep the time past the five-minute mark, so it reads 5分钟前.
        assertEquals("5分钟前", DateCounterUtils.twoDateDistance(at(-5 * MINUTE - 5000)));
        assertEquals("1小时前", DateCounterUtils.twoDateDistance(at(-90 * MINUTE)));
        // Three days and one hour back read as whole days: 3天前.
        assertEquals("3天前", DateCounterUtils.twoDateDistance(at(-3 * DAY - HOUR)));
        // 15 days read as whole weeks: 2周前.
        assertEquals("2周前", DateCounterUtils.twoDateDistance(at(-15 * DAY)));
        // An older date is shown as a full date instead of a relative phrase.
        assertEquals("2020年01月02日", DateCounterUtils.twoDateDistance("2020-01-02 10:00:00"));
        // An unparseable time gives null.
        assertNull(DateCounterUtils.twoDateDistance("yesterday"));
    }

    @Test
    public void futureTimesReadAsTimeLeft() {
        assertEquals("已结束", DateCounterUtils.long2DateDistance(at(-DAY)));
        // The extra 5 seconds keep at least 30 minutes left by the time it is read.
        assertEquals("还剩30分钟", DateCounterUtils.long2DateDistance(at(30 * MINUTE + 5000)));
        assertEquals("还剩2小时", DateCounterUtils.long2DateDistance(at(2 * HOUR + 5000)));
        assertEquals("还剩3天", DateCounterUtils.long2DateDistance(at(3 * DAY + 5000)));
        // 15 days ahead read as 还剩2周.
        assertEquals("还剩2周", DateCounterUtils.long2DateDistance(at(15 * DAY)));
        assertEquals("2099年03月04日", DateCounterUtils.long2DateDistance("2099-03-04 00:00:00"));
        assertNull(DateCounterUtils.long2DateDistance(""));
    }

    @Test
    public void isNowTellsPastFromFutureAndUnreadable() {
        // isNow returns 1 for a past time and 0 for a future one; an unparseable string gives 10.
        assertEquals(1, DateCounterUtils.isNow(at(-HOUR)));
        assertEquals(0, DateCounterUtils.isNow(at(HOUR)));
        assertEquals(10, DateCounterUtils.isNow("soon"));
    }

    @Test
    public void conversionsTakeSecondsAndDropWhatThePatternLeavesOut() throws Exception {
        // longToString takes seconds, hence the division by 1000.
        long seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2016-05-17 08:30").getTime() / 1000;
        assertEquals("2016-05-17 08:30", DateCounterUtils.longToString(seconds, "yyyy-MM-dd HH:mm"));
        long day = DateCounterUtils.stringToLong("2016-05-17", "yyyy-MM-dd");
        // longToDate takes milliseconds and parses back through its pattern. 08:00 on 2016-05-17
        // formats as 2016-05-17, which parses back to that day's midnight, the same value that
        // stringToLong gave.
        assertEquals(day, DateCounterUtils.longToDate(day + 8 * HOUR, "yyyy-MM-dd").getTime());
    }
}
