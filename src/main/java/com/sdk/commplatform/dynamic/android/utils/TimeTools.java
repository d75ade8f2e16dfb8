/*
 * Formats dates in the default time zone, either as given or as the next day's midnight.
 */
package com.sdk.commplatform.dynamic.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of the online-time records, all in the format "yyyy-MM-dd HH:mm:ss".
 */
public class TimeTools {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The date's time stamp. */
    public static String getTimeByDay(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    /** Midnight at the start of the day after the date. */
    public static String getNextDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // add rolls over month and year ends, so the last day of a month gives the first day of
        // the next.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return getTimeByDay(c.getTime());
    }
}
