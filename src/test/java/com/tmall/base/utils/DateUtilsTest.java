/*
 * Checks DateUtils in the default time zone. The tests cover formatting and parsing with
 * empty-string, null or zero fallbacks, and year, month and day boundary counts between two
 * strings. They also cover Chinese weekday names, relative display labels for lists and items
 * measured from a given now, and comparisons between dates and date-times.
 */
package com.tmall.base.utils;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * Builds local-time millis with a 1-based month. clear() zeroes the seconds and milliseconds,
     * so results compare exactly.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void formatsAndParses() {
        long time = at(2020, 3, 11, 8, 5);
        assertEquals("2020-03-11 08:05", DateUtils.formatTime(time, DateUtils.DATE_FORMAT_DATE_HOUR_MIN));
        assertEquals("2020年03月11日", DateUtils.formatTime(new Date(time), DateUtils.DATE_FORMAT_DATE_CH));
        // A time of -1, an empty pattern or a null date each give "".
        assertEquals("", DateUtils.formatTime(-1, DateUtils.DATE_FORMAT_DATE));
        assertEquals("", DateUtils.formatTime(time, ""));
        assertEquals("", DateUtils.formatTime((Date) null, DateUtils.DATE_FORMAT_DATE));

        assertEquals(time, DateUtils.parseTime("2020-03-11 08:05", "yyyy-MM-dd HH:mm").getTime());
        assertNull(DateUtils.parseTime("bad", "yyyy-MM-dd"));
        assertEquals(at(2020, 3, 11, 0, 0), DateUtils.getTimeFromString("2020-03-11", "yyyy-MM-dd"));
        // On unparseable text getTimeFromString gives 0 while parseTime gives null.
        assertEquals(0, DateUtils.getTimeFromString("bad", "yyyy-MM-dd"));
    }

    @Test
    public void spacesCountCalendarBoundariesInEitherOrder() {
        // Counts calendar boundaries, not elapsed time: one day apart across New Year is one year.
        assertEquals(1, DateUtils.getYearSpace("2019-12-31", "2020-01-01", "yyyy-MM-dd"));
        // Order does not matter: from November 2019 to January 2020 crosses two month boundaries.
        assertEquals(2, DateUtils.getMonthSpace("2020-01-05", "2019-11-30", "yyyy-MM-dd"));
        // Two hours across midnight count as one day.
        assertEquals(1, DateUtils.getDaySpace("2020-01-01 23:00", "2020-01-02 01:00", "yyyy-MM-dd HH:mm"));
        // Unparseable input gives 0 from the space methods.
        assertEquals(0, DateUtils.getDaySpace("bad", "2020-01-02", "yyyy-MM-dd"));
        assertEquals(0, DateUtils.getYearSpace("bad", "2020-01-02", "yyyy-MM-dd"));
    }

    @Test
    public void weekNames() {
        // 2020-03-08 is a Sunday and 2020-03-11 a Wednesday.
        assertEquals("星期天", DateUtils.getWeek(at(2020, 3, 8, 12, 0)));
        assertEquals("星期三", DateUtils.getWeek(at(2020, 3, 11, 12, 0)));
    }

    @Test
    public void listAndItemDisplayTimes() {
        // now is Wednesday 2020-03-11 10:00. Same day gives HH:mm, the previous day a yesterday
        // label, earlier in the same week the weekday, the same year MM-dd, and an earlier year
        // yyyy-MM-dd.
        long now = at(2020, 3, 11, 10, 0);
        assertEquals("08:15", DateUtils.genDisplayTimeForList(at(2020, 3, 11, 8, 15), now));
        assertEquals("昨天", DateUtils.genDisplayTimeForList(at(2020, 3, 10, 0, 30), now));
        assertEquals("星期五", DateUtils.genDisplayTimeForList(at(2020, 3, 6, 9, 0), now));
        assertEquals("02-01", DateUtils.genDisplayTimeForList(at(2020, 2, 1, 9, 0), now));
        assertEquals("2019-12-31", DateUtils.genDisplayTimeForList(at(2019, 12, 31, 9, 0), now));
        // A time after now, on the next day, falls back to MM-dd.
        assertEquals("03-12", DateUtils.genDisplayTimeForList(at(2020, 3, 12, 9, 0), now));

        assertEquals("昨天 09:00", DateUtils.genDisplayTimeForItem(at(2020, 3, 10, 9, 0), now));
        assertEquals("星期五 09:00", DateUtils.genDisplayTimeForItem(at(2020, 3, 6, 9, 0), now));
        assertEquals("02-01 08:15", DateUtils.genDisplayTimeForItem(at(2020, 2, 1, 8, 15), now));
        assertEquals("2019-12-31 08:15", DateUtils.genDisplayTimeForItem(at(2019, 12, 31, 8, 15), now));

        // The flag appends the time to the today and yesterday labels; without it, yesterday
        // becomes MM-dd.
        assertEquals("今天 08:15", DateUtils.genDisplayTimeForItemOther(at(2020, 3, 11, 8, 15), now, true));
        assertEquals("今天", DateUtils.genDisplayTimeForItemOther(at(2020, 3, 11, 8, 15), now, false));
        assertEquals("昨天 09:00", DateUtils.genDisplayTimeForItemOther(at(2020, 3, 10, 9, 0), now, true));
        assertEquals("03-10", DateUtils.genDisplayTimeForItemOther(at(2020, 3, 10, 9, 0), now, false));
        assertEquals("2019-12-31", DateUtils.genDisplayTimeForItemOther(at(2019, 12, 31, 9, 0), now, false));
    }

    @Test
    public void compareDateTimeTakesDatesAndDateTimes() {
        // Either side may be a date or a date-time. Equal instants give true, and a later first
        // argument gives false.
        assertTrue(DateUtils.compareDateTime("2020-01-01", "2020-01-01 00:00"));
        assertTrue(DateUtils.compareDateTime("2020-01-01 08:00", "2020-01-02"));
        assertFalse(DateUtils.compareDateTime("2020-01-02", "2020-01-01 23:59"));
    }
}
