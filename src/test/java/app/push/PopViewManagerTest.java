/*
 * Checks that a screen-on broadcast shows the notification-clean pop when its rule and condition
 * allow it, and not again once its daily count is spent. setUp writes a pop config holding one
 * rule, tells AdConfigLoader it changed, lists this app as a notification listener and empties
 * HistoryStore. The test then adds captured notifications, sends screen on and polls for
 * PopActivity.
 */
package app.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ixvidex.security.activity.PopActivity;
import com.ixvidex.security.pop.NotifyCleanerPop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nt.notifylib.data.HistoryBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopViewManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // only the notification-clean pop is in the rules
        FileOutputStream out = app.openFileOutput(AdConfigLoader.FILE_NAME, Context.MODE_PRIVATE);
        // The global rule allows 3 notices with no gap. The one rule shows at 100 percent, once a
        // day, with interval 0.
        out.write(("{\"pop\":{\"globRule\":{\"maxNoticeNum\":3,\"multiInterval\":0},\"rules\":{\"POP_APP_NOTIFY_CLEAR\":"
                + "{\"name\":\"POP_APP_NOTIFY_CLEAR\",\"percent\":100,\"priority\":1,\"dailyTimes\":1,\"showInteval\":0,"
                + "\"popStyle\":[1]}}}}").getBytes("UTF-8"));
        out.close();
        AdConfigLoader.onPushConfigChanged(app);
        // Puts this app's NotificationMonitor in the secure setting that names enabled
        // notification listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/org.nt.notifylib.service.NotificationMonitor");
        // Clears HistoryStore so each test holds only what capture adds.
        HistoryStore.getBeans().clear();
    }

    /**
     * Sends screen on, then runs up to tries rounds of a 50 ms real sleep plus 11 s of main-looper
     * time. It stops at the first started activity and returns null when none starts, so 400 tries
     * is about 20 s of real time.
     */
    private Intent screenOnThenWait(int tries) throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Intent started = null;
        for (int i = 0; i < tries && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    /**
     * Adds count notifications from distinct packages, with ids and post times 0 to count-1.
     */
    private void capture(int count) {
        for (int i = 0; i < count; i++) {
            HistoryBean bean = new HistoryBean();
            bean.id = i;
            bean.packname = "com.example.app" + i;
            bean.postTime = i;
            HistoryStore.getBeans().add(bean);
        }
    }

    @Test
    public void screenOnShowsThePopWhoseConditionHoldsAndItsButtonOpensTheCleaner() throws Exception {
        // Four notifications are in the store before screen on.
        capture(4);
        Intent started = screenOnThenWait(400);
        assertEquals(PopActivity.class.getName(), started.getComponent().getClassName());
        PopDialog pop = PopViewManager.getInstance(app).getCurrentPop();
        // PopViewManager holds the FakePopDialog wrapper, with NotifyCleanerPop inside it.
        assertTrue(pop instanceof FakePopDialog);
        assertTrue(((FakePopDialog) pop).wrapped instanceof NotifyCleanerPop);

        PopActivity screen = Robolectric.buildActivity(PopActivity.class, started).setup().get();
        // The pop's btn opens the notification clean screen from the notify library.
        screen.findViewById(com.ixvidex.security.R.id.btn).performClick();
        assertEquals(org.nt.notifylib.activity.NewNoticesSdkCleanAvtivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the rule's daily count is spent: the next screen-on shows nothing
        SpHelper.putLong(app, "pop_check_v_time", 0L);
        // Only 40 tries here, about 2 s of real time, since nothing is expected to start.
        assertNull(screenOnThenWait(40));
    }
}
