package app.push;

import android.util.Log;

/**
 * Debug log of the notification cleaner; silent unless DebugConfig.setDebug(true).
 */
public class NotifyCleanerLog {

    public static void log(String tag, String msg) {
        if (DebugConfig.debug) {
            Log.d(tag, msg);
        }
    }
}
