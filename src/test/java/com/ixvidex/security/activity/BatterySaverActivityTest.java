/*
 * Robolectric test that runs the battery saver screen from scan to result. It fakes a 15% battery
 * and two running processes that belong to installed apps, and it records stops through the
 * KilledPackages shadow. It waits for the grid to fill, clicks the second row so that only the
 * first app stays ticked, and presses save. It then checks which package was stopped, the stored
 * last-run time and the extras passed to the result screen.
 */
package com.ixvidex.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.push.AppSettings;
import app.push.BatteryUtilTest;
import app.push.KilledPackages;
import app.push.ProcessKillerTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KilledPackages.class)
public class BatterySaverActivityTest {

    @Test
    public void saverStopsTheTickedAppsAndShowsTheSavedTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BatteryUtilTest.batteryAt(app, 15);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(ProcessKillerTest.process("com.game", 11),
                ProcessKillerTest.process("com.chat", 12)));
        ProcessKillerTest.install(app, "com.game", 0);
        ProcessKillerTest.install(app, "com.chat", 0);
        // KilledPackages.killed is a static list shared by every test that uses the shadow, so it
        // is emptied before the screen starts.
        KilledPackages.killed.clear();

        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().visible().get();
        GridView grid = activity.findViewById(R.id.grid_battery);
        // The grid fills asynchronously. The loop sleeps 10 ms and drains the main looper up to
        // 300 times, about 3 s in all, and stops as soon as the adapter has rows.
        for (int i = 0; i < 300 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking the row at position 1 (com.chat) toggles it off. That is why com.game is the
        // only package in the killed list.
        grid.performItemClick(null, 1, 0);
        activity.findViewById(R.id.btn_save).performClick();

        assertEquals(Arrays.asList("com.game"), KilledPackages.killed);
        // Saving stores its time under "Battery_LAST_TIME" in AppSettings. The check allows less
        // than a second between the save and this line, and the default of 0 would fail it.
        assertTrue(System.currentTimeMillis() - AppSettings.getInstance().getLongValue("Battery_LAST_TIME", 0L) < 1000);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppEntity.ProcessType.BATTERY, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        // The -1 default makes a missing extra fail the check rather than match by chance.
        assertEquals(1, result.getIntExtra(Constant.ProcessKey.Battery.BatteryScanType, -1));
        // 15% of 20 h of calls is 180 min; one app saves 2% of it
        assertEquals(3, result.getIntExtra(Constant.ProcessKey.Battery.SaveTimeMinute, -1));
    }
}
