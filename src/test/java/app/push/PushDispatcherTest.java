package app.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.ixvidex.security.activity.BatterySaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import dr.security.drlibrary.push.PushConstants.TimeAndPushActions;
import dr.security.drlibrary.push.service.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void setBattery(int percent) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Delivers the broadcasts and runs the push service for each intent they start. */
    private void drain() {
        for (Intent next; ; ) {
            ShadowLooper.idleMainLooper();
            if ((next = Shadows.shadowOf(app).getNextStartedService()) == null) {
                return;
            }
            if (next.getComponent().getClassName().equals(PushService.class.getName())) {
                Robolectric.buildIntentService(PushService.class, next).create().handleIntent();
            }
        }
    }

    private void fireFastTimeCheck() throws Exception {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(4, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            if (TimeAndPushActions.fastTimeCheck.equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        drain();
    }

    @Test
    public void lowBatteryAlarmPostsNotificationThatOpensBatterySaver() throws Exception {
        setBattery(10);
        PushDispatcher.start(app);
        fireFastTimeCheck();
        Notification notification = Shadows.shadowOf(nm).getNotification(105);
        assertNotNull(notification);
        notification.contentIntent.send();
        drain();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(BatterySaverActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(Shadows.shadowOf(nm).getNotification(105));
    }

    @Test
    public void noNotificationWhenBatteryIsHighOrDailyCountIsReached() throws Exception {
        setBattery(90);
        PushDispatcher.start(app);
        fireFastTimeCheck();
        assertNull(Shadows.shadowOf(nm).getNotification(105));
        setBattery(10);
        fireFastTimeCheck();
        assertNotNull(Shadows.shadowOf(nm).getNotification(105));
        nm.cancelAll();
        fireFastTimeCheck();
        assertNull(Shadows.shadowOf(nm).getNotification(105));
    }
}
