package app.push;

import android.util.Log;

/**
 * Debug log of the app locker; silent unless setDebug(true).
 */
public class LogUtil {
    private static final String TAG = "LogUtil";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
