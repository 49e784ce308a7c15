package app.push;

import android.content.Context;

/**
 * The notification cleaner's settings, kept in the app store (the same file as SpHelper and
 * AppSettings).
 */
public class SettingsStore {
    private static final String KEY_SHOW_GUIDE = "NOTIFICATION_CLEANER_SHOW_GUIDE";

    public static boolean shouldShowGuide(Context context) {
        return SpHelper.getBoolean(context, KEY_SHOW_GUIDE, true);
    }

    public static void setShowGuide(Context context, boolean show) {
        SpHelper.putBoolean(context, KEY_SHOW_GUIDE, show);
    }

    /**
     * The same switch as AppSettings.isNotificationClean: key NOTIFICATION_CLEAN, on by default.
     */
    public static boolean isCleanNotificationOn(Context context) {
        return SpHelper.getBoolean(context, "NOTIFICATION_CLEAN", true);
    }

    public static void setCleanNotificationOn(Context context, boolean on) {
        SpHelper.putBoolean(context, "NOTIFICATION_CLEAN", on);
    }
}
