/*
 * Formats last month's first and last days as one range string in the default locale.
 */
package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtils {

    /** The period the ask-politics rankings cover: last month, "yyyy.MM.dd-yyyy.MM.dd". */
    public static String getAskRankTiem() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Going back a month and then to day 1 avoids day overflow; on 31 March, the step back
        // lands on the last day of February, then on 1 February.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String start = format.format(calendar.getTime());
        // getActualMaximum gives that month's real last day, such as 30 for April or 29 for
        // February in a leap year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return start + "-" + format.format(calendar.getTime());
    }
}
