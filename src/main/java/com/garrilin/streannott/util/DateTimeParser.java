/*
 * Each public method passes its pattern to one helper, which formats with the device locale for
 * names such as months and days.
 */
package com.garrilin.streannott.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch ms in the pattern each name gives, in the device's time zone.
 */
public class DateTimeParser {

    public static String parseStartTimeyyyy(long time) {
        return format("yyyy", time);
    }

    public static String parseStartTimeMMMd(long time) {
        return format("MMM d", time);
    }

    public static String parseStartTimeMMMdyyyy(long time) {
        return format("MMM d yyyy", time);
    }

    public static String parseStartTimeEEEEMMMMdd(long time) {
        // Full day and month names, e.g. "Monday March 04".
        return format("EEEE MMMM dd", time);
    }

    public static String parseStartTimeHHmm(long time) {
        return format("HH:mm", time);
    }

    public static String parseStartTimeyyyyMMddHHmmAMPM(long time) {
        // A 12-hour clock with a marker, e.g. "2024-03-04 02:05 PM".
        return format("yyyy-MM-dd hh:mm a", time);
    }

    private static String format(String pattern, long time) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe and must not be
        // shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
