package app.push;

import android.util.Log;

/**
 * Log lines that are written only when LogConfig.setDebug(true) (errors always). Static form:
 * the parts are joined into one line under the tag "Logger"; instance form (from LoggerFactory):
 * a logger with its own tag.
 */
public class Logger {
    private static final String TAG = "Logger";
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        if (LogConfig.debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg, Object... args) {
        if (LogConfig.debug) {
            Log.i(TAG, join(msg, args));
        }
    }

    public static void d(String msg, Object... args) {
        if (LogConfig.debug) {
            Log.d(TAG, join(msg, args));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    private static String join(String msg, Object[] args) {
        StringBuilder sb = new StringBuilder(msg).append(' ');
        for (Object arg : args) {
            sb.append(arg).append(' ');
        }
        return sb.toString().trim();
    }
}
