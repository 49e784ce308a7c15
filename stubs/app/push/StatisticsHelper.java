package app.push;

import android.app.Activity;

/**
 * Stand-in for the analytics SDK's state reporter (no analytics service here): it accepts the
 * states and counts and sends nothing.
 */
public class StatisticsHelper {

    public static void init() {
    }

    public static void bindActivity(Activity activity) {
    }

    public static void setNotifyState(int state) {
    }

    public static void setPermissionState(int state) {
    }

    public static void setRealTimeProtectionState(int state) {
    }

    public static void record(int count) {
    }
}
