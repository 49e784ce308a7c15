/*
 * getRunningProcesses merges package names from the running app processes and running services
 * into an insertion-ordered set, so each package appears once, then filters them through
 * isProtected. isProtected takes its context from AppContextHolder rather than from the caller, so
 * that holder must be set before it is used. Stopping goes through killBackgroundProcesses, which
 * ends only background processes and needs the KILL_BACKGROUND_PROCESSES permission.
 */
package app.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;


import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the packages that are running and stops them (ActivityManager.killBackgroundProcesses).
 * kill and killProcess are the same action.
 */
public class ProcessKiller {

    /** The running packages (processes and services, ":suffix" dropped), protected ones left out. */
    public static List<String> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> packages = new LinkedHashSet<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // pkgList[0] is preferred and the process name is the fallback; splitting on ':'
                // strips a suffix, e.g. "com.app:remote" becomes "com.app".
                String name = info.pkgList != null && info.pkgList.length > 0 ? info.pkgList[0] : info.processName;
                packages.add(name.split(":")[0]);
            }
        }
        // At most 500 services are requested; any beyond that are not seen.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(500);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                packages.add(info.service.getPackageName());
            }
        }
        // Protection is checked after merging, so each package goes through the package manager
        // lookups only once.
        List<String> running = new ArrayList<>();
        for (String name : packages) {
            if (!isProtected(name)) {
                running.add(name);
            }
        }
        return running;
    }

    public static void killProcess(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }

    public static void kill(Context context, String packageName) {
        killProcess(context, packageName);
    }

    /** This app, system apps, the home screen and the keyboard are never stopped. */
    public static boolean isProtected(String packageName) {
        Context context = AppContextHolder.getContext();
        // An empty name also counts as protected.
        if (TextUtils.isEmpty(packageName) || packageName.equals(context.getPackageName())) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package the manager cannot find is treated as protected, so it is never offered
            // for stopping.
            return true;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Every activity that answers the home intent protects its package, not only the default
        // launcher.
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(home, 0)) {
            if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                return true;
            }
        }
        String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // DEFAULT_INPUT_METHOD holds a component name such as "pkg/.Service"; matching the prefix
        // with "/" keeps "com.kb" from matching "com.kb2/.Ime".
        return ime != null && ime.startsWith(packageName + "/");
    }
}
