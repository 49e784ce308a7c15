package app.push;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.ixvidex.security.constant.Constant;

import org.nt.notifylib.activity.NewNoticesSdkCleanAvtivity;

/**
 * Entry points of the notification cleaner: its access, its switch and its screen.
 */
public class NotificationCleanerUtil {
    /** Extra of the cleaner's screen: the class of the page shown once it has cleaned. */
    public static final String EXTRA_RESULT_CLASS = "result_class";
    private static EventCallback eventCallback;

    /** Turns the cleaner on or off, and tells a running listener to rescan or wipe. */
    public static void init(Context context, boolean enabled) {
        SettingsStore.setCleanNotificationOn(context, enabled);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("setting_switch_update"));
    }

    public static void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    /** Whether the user has given this app notification access. */
    public static boolean isListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean hasPermission(Context context) {
        return isListenerEnabled(context);
    }

    public static boolean isEnabled(Context context) {
        return isListenerEnabled(context);
    }

    /** Access is granted and cleaning is on. */
    public static boolean isRunning(Context context) {
        return hasPermission(context) && SettingsStore.isCleanNotificationOn(context);
    }

    /** Whether captured notifications wait to be cleaned. */
    public static boolean hasNotify(Context context) {
        return !HistoryStore.getBeans().isEmpty();
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        report("notification_cleaner", "open_settings");
    }

    /**
     * Turns cleaning on and opens the cleaner's screen; resultClass is the page it ends on.
     * Without access it opens the access settings and returns false.
     */
    public static boolean launch(Context context, int source, String resultClass) {
        if (!hasPermission(context)) {
            openSettings(context);
            return false;
        }
        if (!SettingsStore.isCleanNotificationOn(context)) {
            init(context, true);
        }
        Intent intent = new Intent(context, NewNoticesSdkCleanAvtivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        intent.putExtra(EXTRA_RESULT_CLASS, resultClass);
        intent.putExtra("label", HistoryStore.LABEL);
        context.startActivity(intent);
        report("notification_cleaner", "launch");
        return true;
    }

    public static boolean openNotifyCleaner(Context context, int source, String resultClass) {
        return launch(context, source, resultClass);
    }

    static void report(String cat, String act) {
        if (eventCallback != null) {
            eventCallback.onEvent(cat, act, 1L);
        }
    }
}
