package app.push;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the dates the app stores as text ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd").
 */
public class TimeParser {

    private static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * Whole calendar days from the given date to today. A missing or unreadable date counts as
     * long ago, so a daily reset runs on the first call.
     */
    public static long daysSince(String dateText) {
        Date date = parse(dateText);
        if (date == null) {
            return Long.MAX_VALUE;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        for (Calendar c : new Calendar[]{then, today}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return Math.round((today.getTimeInMillis() - then.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * Milliseconds from the given date to now; 0 when no date is stored.
     */
    public static long getElapsedTime(String dateText) {
        Date date = parse(dateText);
        return date == null ? 0 : System.currentTimeMillis() - date.getTime();
    }
}
