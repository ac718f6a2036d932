/*
 * Formats millisecond timestamps for display. bindTimeWithFormat compares calendar days and picks
 * one of three outputs: the time alone, a yesterday prefix before the time, or a caller-supplied
 * pattern. The formatters are shared static SimpleDateFormat instances using the default locale
 * and time zone.
 */
package app.util;

import android.widget.TextView;

import com.milavia.taohua.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName DateFormatUtil
 * @Description 时间格式
 */
public class DateFormatUtil extends BaseUtil {

    private static DateFormat fullFormatPattern1 = new SimpleDateFormat("昨天 HH:mm");
    public static DateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static DateFormat fullFormatPattern3 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    public static DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static String formatTime(long time, DateFormat format) {
        // A zero timestamp is read as the current time rather than the epoch; formatHourMinute
        // applies the same rule.
        if (time == 0) {
            time = System.currentTimeMillis();
        }

        return format.format(new Date(time));
    }

    public static String formatHourMinute(long time) {
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        return timeFormat.format(new Date(time));
    }

    public static void bindTime(TextView timeText, long sendTime) {
        bindTimeWithFormat(timeText, sendTime, dateTimeFormat);
    }

    public static void bindTimeWithFormat(TextView timeText, long sendTime, DateFormat format) {
        long sysTime = System.currentTimeMillis();

        // Each time is rendered as a yyyyMMdd number and the two numbers are subtracted, so the
        // same calendar day gives 0 and the previous day within a month gives 1.
        long sendDay = Long.valueOf(dayFormat.format(sendTime));
        long sysDay = Long.valueOf(dayFormat.format(sysTime));

        long subDay = sysDay - sendDay;

        if (subDay == 0) {
            timeText.setText(formatHourMinute(sendTime));
        } else if (subDay == 1) {
            // The prefix comes from a string resource and is prepended as is, so any separating
            // space must already be in the resource.
            timeText.setText(timeText.getContext().getString(R.string.yesterday_with_space) + formatHourMinute(sendTime));
        } else {
            // Every other difference takes this branch, including negative values from send times
            // later than now.
            timeText.setText(formatTime(sendTime, format));
        }

    }
}
