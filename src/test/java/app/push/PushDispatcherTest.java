/*
 * Drives the push dispatcher end to end under Robolectric. Each test sets device state, such as a
 * battery broadcast, memory info, the clipboard, a config file or cache files, then starts the
 * dispatcher. It then fires one of the dispatcher's scheduled alarms by action and checks which
 * notification ids the notification manager holds. fire finds the alarm's PendingIntent, sends it
 * and calls drain, which idles the main looper and runs each PushService intent the broadcasts
 * started, until none is left. PushDispatcher.start must run before fire, because fire only
 * searches alarms that are already scheduled. Some tests fire the same alarm more than once, to
 * check state the dispatcher keeps between runs.
 */
package app.push;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import dr.security.drlibrary.push.PushConstants.TimeAndPushActions;
import dr.security.drlibrary.push.service.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Sends a sticky ACTION_BATTERY_CHANGED with scale 100, so percent is both the raw level and
     * the percentage. Being sticky, the last value is also returned to code that registers for it
     * later.
     */
    private void setBattery(int percent) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Delivers the broadcasts and runs the push service for each intent they start. */
    private void drain() {
        // Loops because running a service can lead to more broadcasts or service starts. The loop
        // ends only when getNextStartedService returns null.
        for (Intent next; ; ) {
            // Idles first so pending broadcasts are delivered and their receivers can start
            // services before the queue is read.
            ShadowLooper.idleMainLooper();
            if ((next = Shadows.shadowOf(app).getNextStartedService()) == null) {
                return;
            }
            // Only PushService intents are run. Any other started service is still taken off the
            // queue by getNextStartedService and then dropped.
            if (next.getComponent().getClassName().equals(PushService.class.getName())) {
                // buildIntentService only creates the service. handleIntent is what actually runs
                // its work for this intent.
                Robolectric.buildIntentService(PushService.class, next).create().handleIntent();
            }
        }
    }

    private void fire(String timeCheck) throws Exception {
        PendingIntent fast = null;
        // Scans every scheduled alarm and keeps the last one whose saved intent has the requested
        // action. If two alarms match, the later one in the list is the one sent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (timeCheck.equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
                fast = alarm.operation;
            }
        }
        // Sending only queues the alarm's broadcast or service start; drain is what delivers it.
        fast.send();
        drain();
    }

    @Test
    public void lowBatteryAlarmPostsNotificationThatOpensBatterySaver() throws Exception {
        // A level of 10 out of 100 is low enough for the check to post. The next test shows that
        // 90 posts nothing.
        setBattery(10);
        PushDispatcher.start(app);
        fire(TimeAndPushActions.fastTimeCheck);
        Notification notification = Shadows.shadowOf(nm).getNotification(105);
        assertNotNull(notification);
        // Tapping the notification: its content intent is sent and drained, which must open the
        // battery saver screen and also remove notification 105.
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
        fire(TimeAndPushActions.fastTimeCheck);
        assertNull(Shadows.shadowOf(nm).getNotification(105));
        // Dropping to 10 makes the second check post. A third check after cancelAll, still at 10,
        // posts nothing, so the dispatcher kept a daily count from the earlier post.
        setBattery(10);
        fire(TimeAndPushActions.fastTimeCheck);
        assertNotNull(Shadows.shadowOf(nm).getNotification(105));
        nm.cancelAll();
        fire(TimeAndPushActions.fastTimeCheck);
        assertNull(Shadows.shadowOf(nm).getNotification(105));
    }

    @Test
    public void memoryAlarmPostsWhenMemoryIsFull() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // availMem 20 of totalMem 100 means 80 percent in use. Battery stays at 90 so the battery
        // condition does not fire.
        memory.totalMem = 100;
        memory.availMem = 20;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        setBattery(90);
        PushDispatcher.start(app);
        fire(TimeAndPushActions.fastTimeCheck);
        assertNotNull(Shadows.shadowOf(nm).getNotification(101));
    }

    @Test
    public void privacyAlarmPostsOnlyWithTracesToClean() throws Exception {
        // With an empty clipboard the slow check finds nothing and posts nothing. Putting text on
        // the clipboard gives it a trace, so the next slow check posts 103.
        PushDispatcher.start(app);
        fire(TimeAndPushActions.slowTimeCheck);
        assertNull(Shadows.shadowOf(nm).getNotification(103));
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "secret"));
        fire(TimeAndPushActions.slowTimeCheck);
        assertNotNull(Shadows.shadowOf(nm).getNotification(103));
    }

    @Test
    public void scanReminderSaysLongTimeWhenNoScanEverRan() throws Exception {
        PushDispatcher.start(app);
        // In a fresh app no scan has ever run, so the slower check posts 107 and not 106.
        fire(TimeAndPushActions.slowerTimeCheck);
        assertNotNull(Shadows.shadowOf(nm).getNotification(107));
        assertNull(Shadows.shadowOf(nm).getNotification(106));
    }

    @Test
    public void junkAlarmPostsWhenTheJunkReachesTheConfigSize() throws Exception {
        // Writes a config with junkSize 1 and a single junk push rule, then makes the loader read
        // it again before the dispatcher starts.
        FileOutputStream config = app.openFileOutput(AdConfigLoader.FILE_NAME, Context.MODE_PRIVATE);
        config.write("{\"push\":{\"globRule\":{\"junkSize\":1},\"rules\":{\"PUSH_JUNK_FOND\":{\"name\":\"PUSH_JUNK_FOND\"}}}}".getBytes("UTF-8"));
        config.close();
        AdConfigLoader.onPushConfigChanged(app);
        PushDispatcher.start(app);
        fire(TimeAndPushActions.slowTimeCheck);
        // The junk scan runs off the main thread, so the test waits for it before asserting.
        waitForJunkScan();
        assertNull(Shadows.shadowOf(nm).getNotification(104));
        // A 2 MiB file in the cache directory gives the next scan junk to find.
        new RandomAccessFile(new File(app.getCacheDir(), "old.tmp"), "rw").setLength(2 * 1024 * 1024);
        fire(TimeAndPushActions.slowTimeCheck);
        waitForJunkScan();
        assertNotNull(Shadows.shadowOf(nm).getNotification(104));
    }

    private void waitForJunkScan() throws InterruptedException {
        // Polls at most 500 rounds of 10 ms, about 5 seconds, and idles the main looper each round
        // so results posted back to it are handled. On timeout it returns without failing, and the
        // asserts decide the outcome.
        for (int i = 0; i < 500 && CleanSpaceManager.getInstance().isScanning(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
