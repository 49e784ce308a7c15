/*
 * Tests the phone booster screen against a faked ActivityManager. The first test runs a full boost
 * over six processes and checks that only the apps that are not whitelisted, system, home or
 * keyboard apps are stopped, and checks the memory figure sent to the result screen. The second
 * test presses back before the scan finishes and checks that nothing is stopped and no result
 * screen is started.
 */
package com.ixvidex.security.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.push.KilledPackages;
import app.push.ProcessKillerTest;
import app.push.WhiteListManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KilledPackages.class)
public class PhoneBoostActivityTest {

    /** A phone with 4000 MB of memory, 1000 MB free, running these processes. */
    private static Application phone(ActivityManager.RunningAppProcessInfo... processes) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The shift turns MB into bytes: 4000 << 20 is 4,194,304,000. This is done on a long
        // because the same value as an int would overflow.
        memory.totalMem = 4000L << 20;
        memory.availMem = 1000L << 20;
        shadowOf(am).setMemoryInfo(memory);
        // These are the processes the booster screen will scan.
        shadowOf(am).setProcesses(Arrays.asList(processes));
        return app;
    }

    @Test
    public void boostStopsTheAppsNotOnTheWhiteListAndShowsTheFreedMemory() throws Exception {
        Application app = phone(ProcessKillerTest.process("com.game", 11),
                ProcessKillerTest.process("com.chat", 12), ProcessKillerTest.process("com.kept", 13),
                ProcessKillerTest.process("com.launcher", 14), ProcessKillerTest.process("com.keyboard", 15),
                ProcessKillerTest.process("com.android.phone", 16));
        for (String pkg : new String[]{"com.game", "com.chat", "com.kept", "com.launcher", "com.keyboard"}) {
            ProcessKillerTest.install(app, pkg, 0);
        }
        // the home screen, the keyboard and a system app are never stopped
        ProcessKillerTest.install(app, "com.android.phone", ApplicationInfo.FLAG_SYSTEM);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // The default input method is given as component "com.keyboard/.Ime", whose package is
        // com.keyboard.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.keyboard/.Ime");
        WhiteListManager.add("com.kept", "Kept");
        KilledPackages.killed.clear();

        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).setup().visible().get();
        // The loop allows up to 100 rounds of 5 ms real time and 100 ms of looper time, up to 10 s
        // of looper time, and stops once the screen finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // Only com.game and com.chat are stopped, in process order.
        assertEquals(Arrays.asList("com.game", "com.chat"), KilledPackages.killed);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(AppEntity.ProcessType.PHONE_BOOST, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals(72, result.getIntExtra(Constant.ProcessKey.PhoneBoost.UseMemory, -1));
    }

    @Test
    public void backDuringTheScanStopsNoApp() throws Exception {
        Application app = phone(ProcessKillerTest.process("com.game", 11));
        ProcessKillerTest.install(app, "com.game", 0);
        KilledPackages.killed.clear();

        // back while the scan line still moves (visible() would let the whole scan run)
        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).create().start().resume().get();
        // Back is pressed before any looper time has passed, while the scan is still in progress.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // All 100 rounds run anyway, giving any stop loop that was still queued the chance to run.
        // None should.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(Arrays.asList(), KilledPackages.killed);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
