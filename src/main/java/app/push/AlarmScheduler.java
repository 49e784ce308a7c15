/*
 * Schedules repeating broadcasts to AlarmReceiver with a given action, delay and interval, timed
 * on the elapsed-realtime clock.
 */
package app.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixvidex.security.receiver.AlarmReceiver;

public class AlarmScheduler {
    /**
     * Both intervals are 3 * 60 * 1000 = 180000 ms, or three minutes.
     */
    public static  long showIntervalMs = 3 * 60 *1000;
    public static  long retryIntervalMs = 3 * 60 *1000;

    public static final void scheduleLogo(Context context) {
        // First fires one hour from now and then every two hours; it is not forced, so an existing
        // alarm is kept.
        setAlarm(context, "com.antivirus.booster.smart.security.INTNT_TYPE_OPEN_CLOSE_LOGO",
                60 * 60 * 1000, 2 * 60 * 60 * 1000, false);
    }

    public static final void scheduleAlarm(Context context, String action, long delayMs, long intervalMs,boolean isRepeat){
        setAlarm(context,action,delayMs,intervalMs,isRepeat);
    }

    private static final boolean isAlarmSet(Context ctx, Intent intent) {
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating an intent when no
        // matching pending broadcast exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0,
                intent, PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

    private static final void setAlarm(Context ctx, String action,
                                       long delayMs, long intervalMs,boolean isRepeat) {
        ctx = ctx.getApplicationContext();
        Intent i = new Intent(ctx, AlarmReceiver.class);
        i.setAction(action);
        i.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // A forced request always reschedules; otherwise the alarm is set only when no matching
        // one exists.
        if (isRepeat||!isAlarmSet(ctx, i)) {
            long triggerAt = SystemClock.elapsedRealtime() + delayMs;
            PendingIntent operation = PendingIntent.getBroadcast(ctx, 0, i, 0);
            // An interval of 0 or less schedules nothing. Cancelling first replaces any earlier
            // alarm for the same intent.
            if (intervalMs > 0) {
                AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                am.cancel(operation);
                am.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAt, intervalMs,
                        operation);
            }
        }
    }
}
