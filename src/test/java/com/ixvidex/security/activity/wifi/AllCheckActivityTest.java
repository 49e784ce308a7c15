package com.ixvidex.security.activity.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.ixvidex.security.activity.ResultSafetyActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Collections;

import app.push.SpHelper;
import app.push.SpeedTester;
import speedserver.SpeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllCheckActivityTest {
    private static final String BSSID = "aa:bb:cc:dd:ee:ff";
    private SpeedServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("HomeNet".getBytes()).setBssid(BSSID)
                .setRssi(-60).setNetworkId(3).build());
        ScanResult result = new ScanResult();
        result.SSID = "HomeNet";
        result.BSSID = BSSID;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
        // 300 KB served at 150 KB a second: about 2 s
        server = new SpeedServer(300 * 1024, 150 * 1024);
        System.setProperty(SpeedTester.SERVER_PROPERTY, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(SpeedTester.SERVER_PROPERTY);
    }

    @Test
    public void runsSecuritySignalAndSpeedInTurnAndOpensTheResult() throws Exception {
        AllCheckActivity activity = Robolectric.buildActivity(AllCheckActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, SpHelper.getInt(activity, BSSID + "is_wifi_safe", 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(SpHelper.getBoolean(activity, BSSID + "is_signal_boosted", false));

        Intent result = null;
        for (int i = 0; i < 150 && result == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            result = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.WIFI, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals(3, result.getIntExtra("index", -1));
        String speed = SpHelper.getString(activity, BSSID + "speed_test_result", "");
        assertTrue(speed, speed.endsWith("KB/s"));
        long kbps = Long.parseLong(speed.replace("KB/s", ""));
        assertTrue(speed, kbps > 10 && kbps < 300);
    }
}
