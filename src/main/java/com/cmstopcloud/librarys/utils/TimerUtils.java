package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times as the lists show them; every argument is in milliseconds. */
public class TimerUtils {

    /** The "last updated" label of a refreshable list. */
    public static String formatFreshDateTime(long timeMillis) {
        return format("MM-dd HH:mm", timeMillis);
    }

    /** A time relative to now ("5 minutes ago", "yesterday"...), a date once it is older than a week. */
    public static String friendly_time_zerodis(Context context, long timeMillis) {
        return relative(timeMillis);
    }

    /** A comment's time: relative within a day, else the date and time. */
    public static String friendly_time_comment(Context context, long timeMillis) {
        long now = System.currentTimeMillis();
        if (now - timeMillis < DateUtils.DAY_IN_MILLIS && timeMillis <= now) {
            return relative(timeMillis);
        }
        return sameYear(timeMillis, now) ? format("MM-dd HH:mm", timeMillis) : format("yyyy-MM-dd", timeMillis);
    }

    /** A live message's time: the clock time today, with the date on other days. */
    public static String friendly_time_live(Context context, long timeMillis) {
        long now = System.currentTimeMillis();
        if (DateUtils.isToday(timeMillis)) {
            return format("HH:mm", timeMillis);
        }
        return sameYear(timeMillis, now) ? format("MM-dd HH:mm", timeMillis) : format("yyyy-MM-dd HH:mm", timeMillis);
    }

    private static String relative(long timeMillis) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    private static boolean sameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    private static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
