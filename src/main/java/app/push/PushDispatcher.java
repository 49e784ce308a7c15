/*
 * A single instance bound to the application context; getInstance replaces it when a different
 * application context arrives. start sets four repeating elapsed-time alarms aimed at
 * PushReceiver, and fastTimeCheck, slowTimeCheck and slowerTimeCheck fan out into explicit alarm
 * broadcasts. dispatch posts a notification whose tap and delete intents go back to PushReceiver,
 * then raises the per-rule count and a daily total kept in SpHelper, which getTodayPushCount reads
 * back and PushGate compares to its limit. Tips appear as long toasts posted to the main looper.
 */
package app.push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.ixvidex.security.R;

import dr.security.drlibrary.push.PushConstants.AlarmActions;
import dr.security.drlibrary.push.PushConstants.PushExtraKeys;
import dr.security.drlibrary.push.PushConstants.TimeAndPushActions;
import dr.security.drlibrary.push.PushConstants.TipType;
import dr.security.drlibrary.push.receiver.PushReceiver;

/**
 * Posts the push notifications and owns their alarms: the repeating time checks reach PushReceiver,
 * which hands them to PushService; each time check sends its alarm actions the same way, and
 * handleAction passes them to the AlarmListener that MyApp installs.
 */
public class PushDispatcher {

    public interface AlarmListener {
        void onAlarm(String alarmAction);
    }

    /**
     * A long, so products such as 24 * 60 * MINUTE (86,400,000 ms) stay in long arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;

    /**
     * Read and written only inside getInstance, which is synchronized on the class.
     */
    private static PushDispatcher instance;

    private final Context context;

    /**
     * One listener only: a later call replaces the earlier one, and null makes handleAction drop
     * every action.
     */
    private AlarmListener alarmListener;

    private PushDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushDispatcher getInstance(Context context) {
        // Compared by identity; a new application context yields a new instance, which starts
        // without an alarm listener.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushDispatcher(context);
        }
        return instance;
    }

    /**
     * Registers the time checks; alarms already set are kept unless PushSwitch asks for new ones.
     */
    public static void start(Context context) {
        // With renew true every alarm is registered again with a fresh first trigger; with false,
        // alarms already set keep their timing. E.g. fastTimeCheck first fires 30 minutes after
        // start, then every 30 minutes.
        boolean renew = PushSwitch.isEnabled(context);
        schedule(context, TimeAndPushActions.fastTimeCheck, 30 * MINUTE, renew);
        schedule(context, TimeAndPushActions.slowTimeCheck, 2 * 60 * MINUTE, renew);
        schedule(context, TimeAndPushActions.slowerTimeCheck, 6 * 60 * MINUTE, renew);
        schedule(context, TimeAndPushActions.slowestTimeCheck, 24 * 60 * MINUTE, renew);
    }

    private static void schedule(Context context, String action, long intervalMs, boolean renew) {
        Intent intent = new Intent(context, PushReceiver.class).setAction(action);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so non-null means the
        // alarm is already set. Matching compares the intents, and the four actions differ, so the
        // shared request code 0 does not make them collide.
        if (!renew && PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null) {
            return;
        }
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device; the first run is one interval away, e.g.
        // 21,600,000 ms for slowerTimeCheck.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + intervalMs, intervalMs, operation);
    }

    public void setAlarmListener(AlarmListener alarmListener) {
        this.alarmListener = alarmListener;
    }

    public void handleAction(String action) {
        if (alarmListener != null) {
            alarmListener.onAlarm(action);
        }
    }

    public void fastTimeCheck() {
        sendAlarms(AlarmActions.lowPowerAlarm, AlarmActions.memoryCleanAlarm, AlarmActions.cpuCoolAlarm);
    }

    public void slowTimeCheck() {
        sendAlarms(AlarmActions.junkFoundAlarm, AlarmActions.privateCleanAlarm, AlarmActions.appLockerAlarm);
    }

    public void slowerTimeCheck() {
        sendAlarms(AlarmActions.promptScanAlarm, AlarmActions.promptLongScanAlarm);
    }

    private void sendAlarms(String... actions) {
        for (String action : actions) {
            // One explicit broadcast to PushReceiver per action, sent in the order given.
            context.sendBroadcast(new Intent(context, PushReceiver.class).setAction(action));
        }
    }

    /**
     * Posts the message as a notification. Its tap and its button go through PushReceiver and
     * PushService, which remove it and open the message's screen.
     */
    public void dispatch(PushMessage message) {
        // A null message or disabled notifications stops here, before any counter changes.
        if (message == null || !message.isEnabled(context)) {
            return;
        }
        Intent target = message.createIntent(context);
        // A message with no screen to open is not posted and not counted.
        if (target == null) {
            return;
        }
        // NEW_TASK lets the target activity start from a context that is not an activity.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.putExtra(PushExtraKeys.pushIdKey, message.id);
        // The target Intent rides along as an extra; the action is the message's push type, so
        // different types give distinct PendingIntents.
        Intent click = new Intent(context, PushReceiver.class).setAction(message.getPushType())
                .putExtra(PushExtraKeys.pushTypeKey, TimeAndPushActions.notificationShowAction)
                .putExtra("PUSH_INTENT_KEY", target);
        Intent delete = new Intent(context, PushReceiver.class).setAction(TimeAndPushActions.deletePushAction)
                .putExtra(PushExtraKeys.pushIdKey, message.id);
        // The request code is message.id, and FLAG_UPDATE_CURRENT replaces the extras of an
        // earlier PendingIntent with the same id and intent. The tap and the button share this
        // one.
        PendingIntent open = PendingIntent.getBroadcast(context, message.id, click, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.default_small_logo)
                .setLargeIcon(message.icon)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setSubText(message.sizeText != null ? message.sizeText : message.appName)
                .setContentIntent(open)
                .setDeleteIntent(PendingIntent.getBroadcast(context, message.id, delete, PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(0, message.buttonText, open)
                .setAutoCancel(!message.isSticky())
                .setOngoing(message.isSticky());
        // Posting again with the same id replaces the earlier notification of that id.
        getNotificationManager().notify(message.id, builder.build());
        PushMessage.addPushCount(context, message.rule);
        // The total rolls over by date: with 3 stored for yesterday, getTodayPushCount gives 0 and
        // today is written with 1.
        int total = getTodayPushCount() + 1;
        SpHelper.putString(context, "push_total_day", PushMessage.today());
        SpHelper.putInt(context, "push_total_num", total);
    }

    /** How many notifications were posted today, all kinds together. */
    public int getTodayPushCount() {
        // The stored total counts only when its yyyy-MM-dd day equals today's; otherwise the
        // result is 0.
        return PushMessage.today().equals(SpHelper.getString(context, "push_total_day", "")) ? SpHelper.getInt(context, "push_total_num", 0) : 0;
    }

    /**
     * Shows a tip once a day for the key, e.g. the exit tip "PUSH_DAILY_FIRST_EXIST".
     */
    public void dispatch(TipType type, final String key) {
        String day = PushMessage.today();
        // The key is appended to exitTipsTimeKey, so each key keeps its own last-shown day.
        if (day.equals(SpHelper.getString(context, PushExtraKeys.exitTipsTimeKey + key, ""))) {
            return;
        }
        // The day is stored before the toast is queued, so a second call on the same day returns
        // early even if the toast never appeared.
        SpHelper.putString(context, PushExtraKeys.exitTipsTimeKey + key, day);
        showToast(context.getString(R.string.push_tip_daily_first_exit));
    }

    public void showTip(TipType type, PushContent content) {
        if (content != null && content.isValid()) {
            // onShown runs right after the toast is queued, before it appears on the main thread.
            showToast(context.getString(R.string.push_tip_app_safe, content.getLabel()));
            content.onShown();
        }
    }

    private void showToast(final String text) {
        // Posting to the main looper lets callers on any thread show a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void removePush(int pushId) {
        getNotificationManager().cancel(pushId);
    }

    /** Remembers which notification speaks of a package, so that it goes when the package does. */
    public void addPushRecord(String packageName, int pushId) {
        SpHelper.putInt(context, "push_record_" + packageName, pushId);
    }

    public void removePushRecord(String packageName) {
        int pushId = SpHelper.getInt(context, "push_record_" + packageName, -1);
        // -1 means no record; after cancelling, the key is reset to -1, so a second removal does
        // nothing.
        if (pushId != -1) {
            removePush(pushId);
            SpHelper.putInt(context, "push_record_" + packageName, -1);
        }
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static long getFirstInstallTime(Context context) {
        try {
            // firstInstallTime is in epoch milliseconds; 0 is returned if the package manager
            // cannot find this app.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
