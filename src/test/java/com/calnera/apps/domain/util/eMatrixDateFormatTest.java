/*
 * Connects each user and checks that a stored date string is shown in that user's preferred style
 * and time zone and converts back. It checks that DateUtil turns a date into milliseconds at local
 * noon or at a given time, and that malformed input fails with a FrameworkException. Further cases
 * pin two-digit years, a swapped input format and monthly intervals.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.calnera.apps.KernelTestBase;

import matrix.db.Context;

import org.junit.Test;

/** A stored date shown and read back in each user's preferred date style and time zone. */
public class eMatrixDateFormatTest extends KernelTestBase {

    @Test
    public void datesInThePreferredStyleAndTimeZone() throws Exception {
        // A fixed UTC default zone makes the stored string and the Date.UTC values mean the same
        // instant on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        connect("dates.mql", "east", "pw");
        String stored = "12/13/2026 03:30:00 PM";
        // Date.UTC counts years from 1900 and months from 0; this is the stored time at 15:30 UTC.
        Date instant = new Date(Date.UTC(126, 11, 13, 15, 30, 0));
        // Each row holds the user, the zone, the stored 15:30 UTC in that zone, and the hours from
        // UTC midnight to local noon. New York at UTC−5 shows 10:30 AM and has noon at 17; Kolkata
        // at UTC+5:30 shows 9:00 PM and has noon at 6.5.
        String[][] users = {{"east", "America/New_York", "10:30:00 AM", "17"}, {"india", "Asia/Kolkata", "9:00:00 PM", "6.5"}};
        for (String[] user : users) {
            Context context = new Context("");
            context.setUser(user[0]);
            context.setPassword("pw");
            context.connect();
            int style = PersonUtil.getDateFormat(context);
            DateFormat expected = DateFormat.getDateTimeInstance(style, style, Locale.US);
            expected.setTimeZone(TimeZone.getTimeZone(user[1]));
            assertEquals(expected.format(instant), eMatrixDateFormat.getFormattedDisplayDateTime(context, stored, true, style, 0, Locale.US));

            String date = eMatrixDateFormat.getFormattedDisplayDateTime(context, stored, false, style, 0, Locale.US);
            // The date-only string plus the user's own local time for the stored instant gives
            // back the stored string exactly.
            assertEquals(stored, eMatrixDateFormat.getFormattedInputDateTime(context, date, user[2], style, 0, Locale.US));
            long noon = DateUtil.getMilliseconds(context, date, style, 0, Locale.US);
            // Without a time the date counts as local noon, so for New York the result is 17 ×
            // 3,600,000 ms after UTC midnight.
            assertEquals(Date.UTC(126, 11, 13, 0, 0, 0) + (long) (Double.parseDouble(user[3]) * 3600000), noon);
            Calendar nineAm = Calendar.getInstance(TimeZone.getTimeZone(user[1]));
            nineAm.clear();
            nineAm.set(2026, 11, 13, 9, 0, 0);
            assertEquals(nineAm.getTimeInMillis(), DateUtil.getMilliseconds(context, date, "9:00:00 AM", style, 0, Locale.US));
            try {
                eMatrixDateFormat.getFormattedDisplayDateTime(context, "13/45/2026 x", true, style, 0, Locale.US);
                fail("a malformed date");
            } catch (FrameworkException e) {
                assertTrue(e.getMessage().startsWith("eMatrixDateFormat:Date Formating Error"));
            }
        }
        // two-digit years 00 and 99, a four-digit year and a 24-hour noon are read as written
        assertEquals("01/02/2000 12:20:00 PM", eMatrixDateFormat.parseCalendarInputDateTime("1/2/00", "12:20:00", 0, Locale.US));
        assertEquals("01/02/1999 12:00:00 PM", eMatrixDateFormat.getFormattedInputDateTime("1/2/99", "12:00:00 PM", 0.0));
        assertEquals("01/02/2007 12:00:00 PM", eMatrixDateFormat.getFormattedInputDateTime("1/2/2007", "12:00:00 PM", 0.0));
    }

    @Test
    public void yearFirstAnd24HourInputFormats() throws Exception {
        // The input format is static, so it is restored in finally for the tests that follow.
        String saved = eMatrixDateFormat.getInputDateFormat();
        try {
            // a year-first format keeps the day; a 24-hour format reads 12:30 PM as noon and 12:30 AM as midnight
            eMatrixDateFormat.setInputDateFormat("yyyy/MM/dd HH:mm:ss");
            assertEquals("2026/12/13 12:00:00", eMatrixDateFormat.getFormattedInputDateTime("2026/12/13", "12:00:00", 0.0));
            assertEquals("2026/12/13 12:30:00", eMatrixDateFormat.parseCalendarInputDateTime("2026/12/13", "12:30:00 PM", 0, Locale.US));
            assertEquals("2026/12/13 00:30:00", eMatrixDateFormat.parseCalendarInputDateTime("2026/12/13", "12:30:00 AM", 0, Locale.US));
        } finally {
            eMatrixDateFormat.setInputDateFormat(saved);
        }
    }

    /**
     * The test fails if computing the dates takes more than ten seconds.
     */
    @Test(timeout = 10000)
    public void intervalDates() {
        Date start = new Date(Date.UTC(126, 0, 15, 12, 0, 0));
        Date finish = new Date(Date.UTC(126, 3, 1, 12, 0, 0));
        assertEquals(3, DateUtil.computeIntervalDates(start, finish, DateUtil.MONTHLY).size());
        // an interval that is not known gives no dates
        assertTrue(DateUtil.computeIntervalDates(start, finish, "Daily").isEmpty());
    }
}
