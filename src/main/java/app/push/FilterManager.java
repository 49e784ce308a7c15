/*
 * Keeps one process-wide list of package names. init fills it from every activity that answers the
 * launcher intent, skipping this app's own package and any duplicates, and then marks the list
 * loaded. getMonitoredPackages loads the list on its first call and returns the live list itself,
 * so callers see apps that addApp adds later. All three methods synchronize on the single
 * instance.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

/**
 * The packages whose notifications the cleaner captures: the launchable apps other than this
 * one, plus apps installed later (AppsChangedReceiver).
 */
public class FilterManager {
    private static final FilterManager instance = new FilterManager();
    private final ArrayList<String> packages = new ArrayList<>();
    private boolean loaded;

    public static FilterManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        // Clearing first lets a second init rebuild the list instead of appending duplicates.
        packages.clear();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            if (!pkg.equals(context.getPackageName()) && !packages.contains(pkg)) {
                packages.add(pkg);
            }
        }
        loaded = true;
    }

    public synchronized ArrayList<String> getMonitoredPackages(Context context) {
        if (!loaded) {
            init(context);
        }
        return packages;
    }

    public synchronized void addApp(Context context, String packageName) {
        if (!getMonitoredPackages(context).contains(packageName) && !packageName.equals(context.getPackageName())) {
            packages.add(packageName);
        }
    }
}
