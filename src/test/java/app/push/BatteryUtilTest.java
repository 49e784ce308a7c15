/*
 * Checks the time estimates BatteryUtil derives from the battery level and the count of stopped
 * apps. batteryAt sends a sticky battery-changed broadcast and drains the main looper so
 * BatteryLevelProvider sees the new level. The test then reads the save time and the call, wifi
 * and video minutes at 20%, and the call minutes again at 50%.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryUtilTest {
    /**
     * The broadcast is sticky, so a receiver registered later still gets it. Scale 100 makes
     * percent the level over the scale, so 20 gives 0.2.
     */
    public static void batteryAt(Context context, int percent) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Runs the queued broadcast delivery before the caller reads the level.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timesFollowTheBatteryLevelAndTheAppsStopped() {
        Context context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        batteryAt(context, 20);
        assertEquals(0.2f, BatteryLevelProvider.getInstance(context).getBatteryLevel(), 0.001f);
        BatteryUtil.saveStoppedApps(3);
        // 20% of 20 h of calls is 240 min; 3 apps save 6% of it
        assertEquals(Arrays.asList(0, 14), BatteryUtil.getSaveTime(context));
        assertEquals(240, BatteryUtil.getPhoneTimeOn(context));
        // At the same 20%, 120 min matches 10 h of wifi and 96 min matches 8 h of video. At 50%
        // the 20 h call time gives 600.
        assertEquals(120, BatteryUtil.isWifiTimeOn(context));
        assertEquals(96, BatteryUtil.getVideoTimeOn(context));
        batteryAt(context, 50);
        assertEquals(600, BatteryUtil.isPhoneTimeOn(context));
    }
}
