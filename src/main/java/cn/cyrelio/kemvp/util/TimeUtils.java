package cn.cyrelio.kemvp.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.blankj.utilcode.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for lists such as the call log.
 */
public class TimeUtils {

    /**
     * A short date for a list column: today only the time of day, then "昨天", the weekday within
     * the last week, else yyyy/MM/dd. withTime adds the time of day to those older days. The
     * context picks the 12 or 24 hour clock.
     */
    public static String getTimeStringX(Context context, long millis, boolean withTime) {
        Date date = new Date(millis);
        String time = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a", Locale.getDefault()).format(date);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long todayStart = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_YEAR, 1);
        if (millis >= todayStart && millis < day.getTimeInMillis()) {
            return time;
        }
        day.add(Calendar.DAY_OF_YEAR, -2);
        String dayText;
        if (millis >= day.getTimeInMillis() && millis < todayStart) {
            dayText = "昨天";
        } else {
            day.add(Calendar.DAY_OF_YEAR, -5);
            boolean inLastWeek = millis >= day.getTimeInMillis() && millis < todayStart;
            dayText = new SimpleDateFormat(inLastWeek ? "EEEE" : "yyyy/MM/dd", Locale.CHINA).format(date);
        }
        return withTime ? dayText + " " + time : dayText;
    }

    /**
     * A duration such as "1分钟15秒", with at most precision units.
     */
    public static String millis2FitTimeSpan(long millis, int precision) {
        return ConvertUtils.millis2FitTimeSpan(millis, precision);
    }
}
