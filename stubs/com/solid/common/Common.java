package com.solid.common;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for another company's SDK helper (not served here): the usage-stats permission is
 * what tells the foreground app from Android 5.0 (API 21) on.
 */
public class Common {

    public static boolean needsUsageStatsPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
