/*
 * Checks the screen-on pop flow one checker at a time. screenOnWithOnlyRule writes a pop config
 * holding a single rule plus its thresholds, makes the loader reread it, clears the stored time of
 * the last check and broadcasts ACTION_SCREEN_ON. It then polls for a started activity.
 * assertPopOpens checks that this activity is PopActivity, that the current pop wraps the expected
 * pop class and that the pop's button starts the expected screen. The one test prepares battery, a
 * running process, an installed package and an old apk once, so all the rules it runs share that
 * device state.
 */
package app.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.ixvidex.security.activity.BatterySaverActivity;
import com.ixvidex.security.activity.CpuCoolActivity;
import com.ixvidex.security.activity.JunkCleanActivity;
import com.ixvidex.security.activity.PhoneBoostActivity;
import com.ixvidex.security.activity.PopActivity;
import com.ixvidex.security.pop.BatteryPop;
import com.ixvidex.security.pop.CleanMemoryPop;
import com.ixvidex.security.pop.CpuCoolPop;
import com.ixvidex.security.pop.JunkCleanPop;
import com.ixvidex.security.pop.UnUseApkPop;
import com.ixvidex.security.pop.checker.BasePopChecker.PopTypeKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The screen-on pops besides the notification cleaner's (PopViewManagerTest) and the Wi-Fi one (NetWiFiManagerTest). */
@RunWith(RobolectricTestRunner.class)
public class ScreenOnPopsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent screenOnWithOnlyRule(String rule, String thresholds, int tries) throws Exception {
        FileOutputStream out = app.openFileOutput(AdConfigLoader.FILE_NAME, Context.MODE_PRIVATE);
        // thresholds is spliced in right after multiInterval, so it must be empty or start with a
        // comma, as in ,"battery":15. The global limit of 20 a day and a multiInterval of 0 keep
        // earlier pops in the same test from blocking later ones.
        out.write(("{\"pop\":{\"globRule\":{\"oneDayMaxNum\":20,\"multiInterval\":0" + thresholds + "},\"rules\":{\""
                + rule + "\":{\"name\":\"" + rule + "\",\"percent\":100,\"priority\":1,\"dailyTimes\":1,"
                + "\"showInteval\":0,\"popStyle\":[1]}}}}").getBytes("UTF-8"));
        out.close();
        AdConfigLoader.onPushConfigChanged(app);
        // the app's clock is the real one: let the one-minute gap between checks be over
        SpHelper.putLong(app, "pop_check_v_time", 0L);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Intent started = null;
        // Each try sleeps 50 ms of real time for background work, then moves the main looper 11
        // seconds ahead so delayed posts up to that length run. 400 tries allow about 20 seconds
        // of real time; the 40 tries in the negative case allow about 2 seconds.
        for (int i = 0; i < tries && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    private void assertPopOpens(String rule, String thresholds, Class<?> pop, Class<?> screen) throws Exception {
        Intent started = screenOnWithOnlyRule(rule, thresholds, 400);
        assertEquals(rule, PopActivity.class.getName(), started.getComponent().getClassName());
        // The current pop is cast to FakePopDialog, and the assertion compares the class of the
        // pop it wraps.
        assertEquals(pop, ((FakePopDialog) PopViewManager.getInstance(app).getCurrentPop()).wrapped.getClass());
        PopActivity popScreen = Robolectric.buildActivity(PopActivity.class, started).setup().get();
        // Clicking the pop's btn must start the screen class passed as the last argument.
        popScreen.findViewById(com.ixvidex.security.R.id.btn).performClick();
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachCheckerWhoseConditionHoldsShowsItsPopAndTheButtonOpensItsScreen() throws Exception {
        BatteryUtilTest.batteryAt(app, 20);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A running process for com.game with its package installed, and a 300-sized old.apk in
        // Download, are set up once and kept for every rule checked below.
        shadowOf(am).setProcesses(Collections.singletonList(ProcessKillerTest.process("com.game", 11)));
        ProcessKillerTest.install(app, "com.game", 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CleanSpaceManagerTest.junk(new File(Environment.getExternalStorageDirectory(), "Download"), "old.apk", 300);

        // 20% is above the rule's 15%: no pop
        assertNull(screenOnWithOnlyRule(PopTypeKeys.lowPowerPop, ",\"battery\":15", 40));
        // Raising the rule's battery limit to 30 makes the same 20 percent level show the battery
        // pop.
        assertPopOpens(PopTypeKeys.lowPowerPop, ",\"battery\":30", BatteryPop.class, BatterySaverActivity.class);
        // Thresholds of 0 for junk size, memory and CPU temperature let the prepared state meet
        // each rule; the unused-apk rule is given no threshold.
        assertPopOpens(PopTypeKeys.junkFondPop, ",\"junkSize\":0", JunkCleanPop.class, JunkCleanActivity.class);
        assertPopOpens(PopTypeKeys.unuseApkFondPop, "", UnUseApkPop.class, JunkCleanActivity.class);
        assertPopOpens(PopTypeKeys.memoryCleanPop, ",\"maxMemory\":0", CleanMemoryPop.class, PhoneBoostActivity.class);
        assertPopOpens(PopTypeKeys.cpuCoolPop, ",\"cpuTemp\":0", CpuCoolPop.class, CpuCoolActivity.class);
    }
}
