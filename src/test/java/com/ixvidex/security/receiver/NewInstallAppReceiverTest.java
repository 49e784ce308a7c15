package com.ixvidex.security.receiver;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.dr.avl.entity.info.AppInfo;
import com.ixvidex.security.activity.NewInstallPopViewActivity;
import com.ixvidex.security.activity.PopActivity;
import com.ixvidex.security.pop.checker.BasePopChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.push.AppScanner;
import app.push.PopViewManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewInstallAppReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg, String apkContent) throws Exception {
        File apk = File.createTempFile(pkg, ".apk");
        Files.write(apk.toPath(), apkContent.getBytes("US-ASCII"));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        AppScanner.getInstance().init(app);
        new NewInstallAppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    @Test
    public void aDangerousInstallGetsTheVirusPopAndItsPushACleanOneTheSecurityPop() throws Exception {
        install("com.example.bad", "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*");
        Intent pop = shadowOf(app).getNextStartedActivity();
        assertEquals(NewInstallPopViewActivity.class.getName(), pop.getComponent().getClassName());
        assertEquals("com.example.bad", ((AppInfo) pop.getSerializableExtra("AppInfo")).getPackageName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());

        // a clean install gets the security pop instead
        install("com.example.good", "just an app");
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(BasePopChecker.PopTypeKeys.appInstalledPop, PopViewManager.getInstance(app).getCurrentPop().getPopKey());
    }
}
