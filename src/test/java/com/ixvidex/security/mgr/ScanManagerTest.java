package com.ixvidex.security.mgr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dr.avl.Iface.IProcessStateChange;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.EarlyInit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {
    private Context context;
    private final List<String> stages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The test file of the signature list (EICAR), written in two parts so this source isn't one.
        install("com.example.bad", "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-" + "ANTIVIRUS-TEST-FILE!$H+H*");
        install("com.example.good", "a clean app");
        EarlyInit.init(context);
        ScanManager.init(context);
    }

    public static void install(String pkg, String apkContent, String... permissions) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getFilesDir(), pkg + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(apkContent.getBytes("US-ASCII"));
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.requestedPermissions = permissions;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Starts a scan as MainActivity does and waits for its last stage. */
    public static void runScan(final List<String> stages) throws Exception {
        ScanManager.getInstance().reset();
        ScanManager.getInstance().addStageListener(recorder(stages));
        for (int i = 0; i < 500 && !stages.contains("junk"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static IProcessStateChange recorder(final List<String> stages) {
        return new IProcessStateChange() {
            public void onStageChange(StageType stage) { stages.add("" + stage); }
            public void onProgress(float progress) { }
            public void onVirusScanFinished(Map<String, AppInfo> d, Map<String, AppInfo> r, long size) { stages.add("virus " + d.size()); }
            public void onPrivacyScanFinished(int n) { stages.add("privacy"); }
            public void onJunkScanFinished(long size) { stages.add("junk"); }
            public void onScanItem(String packageName) { }
            public void onVirusFound() { stages.add("found"); }
            public void onSecurityLevelChange(VirusEntity.SecurityLevel o, VirusEntity.SecurityLevel n) { }
        };
    }

    @Test
    public void scanFindsTheAppOnTheSignatureList() throws Exception {
        runScan(stages);

        ScanManager manager = ScanManager.getInstance();
        assertEquals("[START_VIRUSES, found, virus 1, START_PRIVACY, privacy, START_JUNK, junk]", stages.toString());
        assertEquals(1, manager.getDangerList().size());
        assertEquals("com.example.bad", manager.getDangerList().get(0).getPackageName());
        assertEquals("" + VirusEntity.SecurityLevel.DANGER, manager.getSecurityLevelKey());
        assertTrue(!manager.isScanning());
    }

    @Test
    public void ignoredAppIsSkippedByTheNextScan() throws Exception {
        runScan(stages);
        ScanManager.getInstance().ignoreTrojan(ScanManager.getInstance().getDangerList().get(0));
        stages.clear();

        runScan(stages);

        assertEquals(0, ScanManager.getInstance().getDangerList().size());
        assertEquals("" + VirusEntity.SecurityLevel.SAFETY, ScanManager.getInstance().getSecurityLevelKey());
    }

    @Test
    public void privacyFindingsWithoutMalwareMakeTheLevelRisky() throws Exception {
        shadowOf(context.getPackageManager()).deletePackage("com.example.bad");
        install("com.example.reader", "reads messages", "android.permission.READ_SMS");
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "my password"));

        runScan(stages);

        ScanManager manager = ScanManager.getInstance();
        assertEquals("com.example.reader", manager.getPrivacyApps().get(0).getPackageName());
        assertEquals("[PRIVACY, CLIPBOARD]", manager.getRiskList().toString());
        assertEquals("" + VirusEntity.SecurityLevel.RISK, manager.getSecurityLevelKey());
    }

    @Test
    public void interruptedScanReportsNothingMore() throws Exception {
        ScanManager.getInstance().reset();
        ScanManager.getInstance().addStageListener(recorder(stages));
        ScanManager.getInstance().setFinished(true);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, stages.size());
        assertTrue(!ScanManager.getInstance().isScanning());
    }
}
