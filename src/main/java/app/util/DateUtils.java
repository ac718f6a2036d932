package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // The date checks of DatePickerDialog

    /** Whether the date (in the pattern) is before today; unreadable text counts as not before. */
    public static boolean isBeforeToday(String date, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            return format.parse(date).before(format.parse(format.format(new java.util.Date())));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /** Whether a "yyyy-MM-dd" date lies more than one month after today. */
    public static boolean moreThanOneMonth(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            java.util.Calendar limit = java.util.Calendar.getInstance();
            limit.setTime(format.parse(format.format(new java.util.Date())));
            limit.add(java.util.Calendar.MONTH, 1);
            return format.parse(date).after(limit.getTime());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Rewrites a date from one pattern to another, e.g. "1995-03-08" from yyyy-MM-dd to
     * yyyy年MM月dd日. Text that does not match the source pattern comes back unchanged.
     */
    public static String convert(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Whether a yyyy-MM-dd date is today. */
    public static boolean isToday(String date) {
        return getCurrentDate("yyyy-MM-dd").equals(date);
    }

    /** Today's date in the given pattern. */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** The hour of the day now, 0 to 23. */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
