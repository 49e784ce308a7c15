package org.dragonboy.alog;

import android.util.Log;

/**
 * Stand-in for the outside logging library org.dragonboy.alog (not served by any registry here):
 * a small replacement that writes through android.util.Log. level is an android.util.Log priority.
 * In release mode (setRelease(true)) d lines are dropped; e lines are always written.
 */
public class ALog {
    private static volatile boolean release;

    public static void setRelease(boolean isRelease) {
        release = isRelease;
    }

    public static void d(String tag, int level, String msg) {
        if (!release) {
            Log.println(level, tag, msg);
        }
    }

    public static void e(String tag, int level, String msg) {
        Log.println(Log.ERROR, tag, msg);
    }
}
