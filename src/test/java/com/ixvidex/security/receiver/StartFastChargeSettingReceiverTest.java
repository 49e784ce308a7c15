package com.ixvidex.security.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.BatteryInfoSettingActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.EarlyInit;

@RunWith(RobolectricTestRunner.class)
public class StartFastChargeSettingReceiverTest {

    @Test
    public void fastChargeBroadcastOpensTheBatteryInfoSettingWithItsToggleRow() {
        Application app = RuntimeEnvironment.getApplication();
        EarlyInit.init(app);
        app.sendBroadcast(new Intent("com.google.android.gms.fc.action.GO_SETTINGS").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryInfoSettingActvity.class.getName(), started.getComponent().getClassName());

        BatteryInfoSettingActvity activity = Robolectric.buildActivity(BatteryInfoSettingActvity.class, started).setup().get();
        LinearLayout container = activity.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertEquals(activity.getString(R.string.navigation_battery_info),
                ((TextView) container.getChildAt(0).findViewById(R.id.content_title)).getText().toString());
    }
}
