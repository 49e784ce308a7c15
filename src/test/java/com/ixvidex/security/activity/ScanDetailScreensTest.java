/*
 * Tests the three screens reached from scan-result cards. setUp initialises the app and
 * ScanManager before each test. The uninstall test scans an app that requests READ_SMS, uninstalls
 * it from UninstallAppActivity, and simulates the system uninstaller returning RESULT_OK. The
 * vulnerability test toggles the global ADB setting around a pause and resume. The white-list test
 * adds one entry and removes it through the list's action button.
 */
package com.ixvidex.security.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.mgr.ScanManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.push.EarlyInit;
import app.push.WhiteListManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the scan-result cards open: privacy apps, vulnerability, white list. */
@RunWith(RobolectricTestRunner.class)
public class ScanDetailScreensTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        // ScanManager.getInstance() is used by the tests, so it is initialised here after
        // EarlyInit.
        ScanManager.init(context);
    }

    @Test
    public void uninstallingTheLastPrivacyAppReturnsPrivacyResult() throws Exception {
        ScanManagerTest.install("com.example.reader", "reads messages", "android.permission.READ_SMS");
        // The scan runs with an empty list, so the scan result and its privacy app list are filled
        // before the screen opens.
        ScanManagerTest.runScan(new ArrayList<String>());
        Activity activity = Robolectric.buildActivity(UninstallAppActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_apps);
        // Measure and layout create the RecyclerView's child rows so getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        list.getChildAt(0).findViewById(R.id.btn_app_action).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The package is deleted before the result is delivered, matching a completed system
        // uninstall.
        shadowOf(context.getPackageManager()).deletePackage("com.example.reader");
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);

        assertTrue(activity.isFinishing());
        // The screen is expected to finish with result code 0x37 once its list is empty, and
        // resolveRiskNum must count the one removed app.
        assertEquals(0x37, shadowOf(activity).getResultCode());
        assertEquals(1, ScanManager.getInstance().getScanResult().resolveRiskNum);
    }

    @Test
    public void vulnerabilityScreenReturnsItsResultOnceUsbDebuggingIsOff() {
        // ADB enabled is the condition the screen reports, and the fix button should send the user
        // to developer settings.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        ActivityController<VulnerabilityDetailsActivity> controller =
                Robolectric.buildActivity(VulnerabilityDetailsActivity.class).setup();
        Activity activity = controller.get();
        activity.findViewById(R.id.btn_fix).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(!activity.isFinishing());

        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        // Pause and resume make the screen recheck the setting; with ADB now 0 it is expected to
        // finish with result code 0x6F.
        controller.pause().resume();

        assertTrue(activity.isFinishing());
        assertEquals(0x6F, shadowOf(activity).getResultCode());
    }

    @Test
    public void whiteListRestoresAnIgnoredApp() {
        // Adds one entry under a package name and label, so the screen has exactly one row to
        // show.
        WhiteListManager.add("com.example.bad", "Bad app");
        Activity activity = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_apps);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Bad app", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_app_action).performClick();

        // Pressing the row's action button is expected to empty the white list, after which the
        // empty-state view becomes visible.
        assertTrue(WhiteListManager.getWhiteList().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }
}
