/*
 * Checks how ProcessKiller lists running packages and which packages it treats as protected from
 * stopping. The test fills the shadow ActivityManager with processes and a running service, and
 * installs packages with given flags through the shadow PackageManager. It also registers a home
 * launcher. The install and process helpers are public.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessKillerTest {
    /**
     * Installs a package whose ApplicationInfo carries the given flags, such as FLAG_SYSTEM, for
     * the system-app check.
     */
    public static void install(Context context, String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * The process name doubles as its only entry in pkgList, so com.game:push keeps its suffix
     * there too.
     */
    public static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        info.pkgList = new String[]{name};
        return info;
    }

    @Test
    public void runningPackagesAreMergedAndOnlyUserAppsMayBeStopped() {
        Context context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.music", "com.music.Player");
        // The expected list holds com.game once despite two processes, has no entry for this app,
        // and takes com.music from the running service alone.
        shadowOf(am).setProcesses(Arrays.asList(process("com.game", 11), process("com.game:push", 12),
                process(context.getPackageName(), 13)));
        shadowOf(am).setServices(Collections.singletonList(service));
        install(context, "com.game", 0);
        install(context, "com.music", 0);
        assertEquals(Arrays.asList("com.game", "com.music"), ProcessKiller.getRunningProcesses(context));

        install(context, "com.android.phone", ApplicationInfo.FLAG_SYSTEM);
        install(context, "com.launcher", 0);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.launcher";
        home.activityInfo.name = "com.launcher.Home";
        // Registers com.launcher as the activity that resolves a MAIN intent with the HOME
        // category.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        assertFalse(ProcessKiller.isProtected("com.game"));
        assertTrue(ProcessKiller.isProtected("com.android.phone"));
        assertTrue(ProcessKiller.isProtected("com.launcher"));
        // A system app, the home launcher, a package that is not installed and this app itself all
        // count as protected. Of those checked, only the plain user app com.game may be stopped.
        assertTrue(ProcessKiller.isProtected("com.not.installed"));
        assertTrue(ProcessKiller.isProtected(context.getPackageName()));
    }
}
