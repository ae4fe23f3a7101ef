/*
 * Computes when the daily log period ends. Given any moment, it returns the next local midnight,
 * which a time-based policy can use as its next rollover time.
 */
package com.didi.sdk.logging.file;

import java.util.Calendar;
import java.util.Date;

/**
 * Periods of the daily file name pattern ({@link Util#DAILY_DATE_PATTERN}).
 */
public class RollingCalendar {

    /**
     * @return the start of the day after the given date (local midnight), in milliseconds
     */
    public long getNextTriggeringMillis(Date date) {
        // Calendar.getInstance uses the default time zone and locale, so midnight here means local
        // midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Add carries across month and year ends, so a time late on a month's last day gives 00:00
        // on the first of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
