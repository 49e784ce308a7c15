/*
 * Exercises NotificationMonitor, which records posted notifications of monitored apps into
 * HistoryStore, keeps them through its database IntentService and clears them on a local
 * broadcast. setUp resets the in-memory list, turns cleaning on and installs two launchable
 * packages before FilterManager is initialised. A third package used in the tests is never
 * installed and is expected to be ignored. Saves and deletes reach storage only when
 * drainDatabaseService runs the queued intents.
 */
package org.nt.notifylib.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nt.notifylib.data.HistoryBean;
import org.nt.notifylib.db.NotiyfMonitorIntentService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.push.FilterManager;
import app.push.HistoryStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorTest {
    private Context context;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // HistoryStore is reached through static methods, so its list can outlive a test; clearing
        // it keeps the counts exact.
        HistoryStore.getBeans().clear();
        app.push.SettingsStore.setCleanNotificationOn(context, true);
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (String pkg : new String[]{"com.example.chat", "com.example.mail"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            pm.installPackage(info);
            pm.addActivityIfNotPresent(new android.content.ComponentName(pkg, pkg + ".Main"));
            // Each package gets an activity with a MAIN/LAUNCHER filter, so it shows as a
            // launchable app and not only as an installed package.
            pm.addIntentFilterForActivity(new android.content.ComponentName(pkg, pkg + ".Main"),
                    new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        }
        FilterManager.getInstance().init(context);
    }

    private static StatusBarNotification posted(String pkg, int id, String text) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication()).setContentTitle(pkg)
                .setContentText(text).setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        // The arguments are package, op package, id, no tag, uid 1000, pid 1, the notification,
        // the current user, no group key, and a post time of now plus the id. A higher id is
        // therefore posted later: id 2 comes after id 1.
        return new StatusBarNotification(pkg, pkg, id, null, 1000, 1, n, Process.myUserHandle(), null, System.currentTimeMillis() + id);
    }

    /** Runs the saves and deletes the monitor handed to its database service. */
    private void drainDatabaseService() throws Exception {
        Method handle = NotiyfMonitorIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Intent next;
        // Robolectric only records started services, so each queued intent is taken in order.
        // Intents for the database service are handled by calling its protected onHandleIntent on
        // a newly created instance; any other intent is dropped.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (NotiyfMonitorIntentService.class.getName().equals(next.getComponent().getClassName())) {
                handle.invoke(Robolectric.buildIntentService(NotiyfMonitorIntentService.class, next).create().get(), next);
            }
        }
    }

    @Test
    public void capturesMonitoredNotificationsKeepsThemAcrossRestartCleansAllAndStopsWhenOff() throws Exception {
        NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        // Advances the main looper 200 ms so that work the new service posted with a delay of up
        // to that much runs before notifications arrive.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        monitor.onNotificationPosted(posted("com.example.chat", 1, "hello"));
        monitor.onNotificationPosted(posted("com.example.mail", 2, "new mail"));
        monitor.onNotificationPosted(posted("com.example.other", 3, "not monitored"));

        // Only the two installed packages are recorded, newest first: mail has the later post
        // time, so it is at index 0.
        assertEquals(2, HistoryStore.getBeans().size());
        assertEquals("com.example.mail", HistoryStore.getBeans().get(0).packname);
        // the status bar can draw the summary
        assertNotNull(shadowOf(notificationManager).getNotification(13245).contentView.apply(context, new FrameLayout(context)));
        drainDatabaseService();

        // a new listener restores what was captured
        HistoryStore.getBeans().clear();
        // The new instance is created after the in-memory list was cleared, so the two entries can
        // only come from what the drained saves stored.
        Robolectric.buildService(NotificationMonitor.class).create();
        assertEquals(2, HistoryStore.getBeans().size());

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // sendBroadcastSync delivers on this thread, so the list and the notification can be
        // checked right after without idling.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("notification_clean"));
        assertTrue(HistoryStore.getBeans().isEmpty());
        assertNull(shadowOf(notificationManager).getNotification(13245));
        drainDatabaseService();
        HistoryStore.getBeans().clear();
        monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        assertTrue(HistoryStore.getBeans().isEmpty());

        // with cleaning turned off nothing is taken off the bar
        app.push.SettingsStore.setCleanNotificationOn(context, false);
        // This monitor was created while cleaning was on, so the test expects the setting to be
        // checked on each post.
        monitor.onNotificationPosted(posted("com.example.chat", 4, "later"));
        assertTrue(HistoryStore.getBeans().isEmpty());
    }

    @Test
    public void keepsEqualIdsOfTwoPackagesApartAndAStyledTitle() {
        NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        SpannableString styled = new SpannableString("Styled");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
        Notification n = new Notification.Builder(context).setContentTitle(styled).setContentText("hi")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        // Both notifications use id 7 and the test expects two entries, so ids are kept apart per
        // package; the bold SpannableString title is expected back as the plain text Styled.
        monitor.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 1000, 1, n,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        monitor.onNotificationPosted(posted("com.example.mail", 7, "new mail"));

        assertEquals(2, HistoryStore.getBeans().size());
        for (HistoryBean bean : HistoryStore.getBeans()) {
            assertEquals(bean.packname.equals("com.example.chat") ? "Styled" : "com.example.mail", bean.title);
        }
    }

    @Test
    public void addingAPackageSkipsItsUnclearableNotificationButRecordsTheRest() {
        NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // setOngoing makes this notification not clearable; when the broadcast asks to add the
        // package, only the other active notification, id 3, is expected to be recorded.
        shadowOf(monitor).addActiveNotification("com.example.chat", 1, new Notification.Builder(context)
                .setContentTitle("ongoing").setOngoing(true).setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        shadowOf(monitor).addActiveNotification(posted("com.example.chat", 3, "hello"));

        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("history_bean_list_update")
                .putExtra("is_add_historybean", true).putExtra("update_pack_name", "com.example.chat"));
        assertEquals(1, HistoryStore.getBeans().size());
    }
}
