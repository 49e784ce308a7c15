/*
 * Tests the scan result screen for a security scan. setUp initialises the app, ScanManager and
 * LockerEnvironment, grants usage access, enables real-time protection and clears the lock special
 * state, so only installed apps can raise problems. One test installs a flagged app, runs a scan
 * and opens the screen. It then presses process all, simulates the uninstaller finishing, and
 * waits for the move to ResultSafetyActivity and the updated counts. The other test runs a scan
 * with nothing flagged and expects the safe page to open at once.
 */
package com.ixvidex.security.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.mgr.ScanManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.push.EarlyInit;
import app.push.LockerEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        ScanManager.init(context);
        LockerEnvironment.getInstance().init(context, context.getPackageName(), 0, 0, 0, "Security",
                MainActivity.class, "http://127.0.0.1:9/", null);
        // usage access given and real-time protection on: the trojan is the only problem
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        ScanManager.getInstance().setRealTimeEnabled(true);
        // The lock special state is set to false, so it does not add a problem of its own to the
        // count checked below.
        ScanManager.getInstance().setSpecialState(ScanManager.SpecailScanType.LOCK_STATE, false);
    }

    /**
     * Opens the screen for SECURITY_SCAN and makes it visible, so its RecyclerView rows are laid
     * out.
     */
    private Activity open() {
        Intent intent = new Intent(context, ScanResultActivity.class)
                .putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
        return Robolectric.buildActivity(ScanResultActivity.class, intent).setup().visible().get();
    }

    @Test
    public void processAllUninstallsTheTrojanAndEndsOnTheSafePage() throws Exception {
        // The app is installed with this string as its description. The test then expects the scan
        // to list the app as its single problem.
        ScanManagerTest.install("com.example.bad", "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-" + "ANTIVIRUS-TEST-FILE!$H+H*");
        ScanManagerTest.runScan(new ArrayList<String>());
        Activity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.result_desc);
        assertEquals("com.example.bad", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString());
        // One flagged app gives exactly one problem, which also shows that the setUp settings add
        // none.
        assertEquals("1 problems found", ((TextView) activity.findViewById(R.id.tv_result_problems)).getText().toString());

        activity.findViewById(R.id.btn_process).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals("package:com.example.bad", uninstall.getDataString());
        // Deleting the package before delivering RESULT_OK simulates a completed uninstall.
        shadowOf(context.getPackageManager()).deletePackage("com.example.bad");
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        // Three seconds of main-looper time let the screen's delayed move to the safe page run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(ResultSafetyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The trojan list must now be empty and uninstallVirusNum must count the one uninstall.
        assertEquals(0, ScanManager.getInstance().getTrojanApps().size());
        assertEquals(1, ScanManager.getInstance().getScanResult().uninstallVirusNum);
    }

    @Test
    public void nothingFoundGoesStraightToTheSafePage() throws Exception {
        ScanManagerTest.runScan(new ArrayList<String>());
        Activity activity = open();

        // With no problems found, the safe page is started during setup itself, and it carries
        // scanState "safe".
        Intent safe = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), safe.getComponent().getClassName());
        assertEquals("safe", safe.getStringExtra("scanState"));
    }
}
