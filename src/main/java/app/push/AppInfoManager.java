/*
 * Keeps one shared map of launcher apps, filled by a scan the first time any lookup finds it
 * empty, and sorts it into locked, suggested and other apps against the locked-package set in
 * PreferenceManager. The listing methods set the select flag on the cached AppInfo objects
 * themselves, so every holder of those objects sees the same state. Each lock change writes the
 * whole set back through save, which also makes LockServiceManager apply its current state again.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.entity.WhiteBlackConfig;
import com.lorbevik.applock.entity.WhiteBlackConfigBean;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The launchable apps as the app locker sees them (type and recommendation from white_black.json)
 * and the locked packages, which are kept in PreferenceManager for the lock monitor.
 */
public class AppInfoManager {
    private static AppInfoManager instance;
    /**
     * Last scan result keyed by package; an empty map makes the next lookup scan, so a device with
     * no listed apps scans on every call.
     */
    private final Map<String, AppInfo> apps = new ConcurrentHashMap<>();

    public static synchronized AppInfoManager getInstance() {
        if (instance == null) {
            instance = new AppInfoManager();
        }
        return instance;
    }

    private Context context() {
        return LockerEnvironment.getInstance().getContext();
    }

    /**
     * Scans the launcher apps again; this app and the config's black list are left out.
     */
    public Map<String, AppInfo> getAllApps() {
        Context context = context();
        PackageManager pm = context.getPackageManager();
        WhiteBlackConfigBean config = WhiteBlackConfig.getConfig(context);
        Set<String> locked = PreferenceManager.getInstance().getLockedPackages();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, AppInfo> found = new ConcurrentHashMap<>();
        for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
            String pkg = ri.activityInfo.packageName;
            // An app with several launcher activities is kept once, with the first label found.
            if (pkg.equals(context.getPackageName()) || found.containsKey(pkg) || config.black.contains(pkg)) {
                continue;
            }
            AppInfo info = new AppInfo();
            info.setPkgName(pkg);
            info.setAppLabel(String.valueOf(ri.loadLabel(pm)));
            // FLAG_SYSTEM marks apps installed in the system image.
            info.setSystem((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            info.setIntent(pm.getLaunchIntentForPackage(pkg));
            WhiteBlackConfigBean.Item item = config.find(pkg);
            // Apps the config lists become recommended, taking its type and order; the rest keep
            // AppInfo's defaults.
            if (item != null) {
                info.setRecommend(true);
                info.setAppType(item.type);
                info.setId(item.order);
            }
            info.setSelect(locked.contains(pkg));
            found.put(pkg, info);
        }
        // The new scan replaces the cache, so apps removed since the last scan drop out.
        apps.clear();
        apps.putAll(found);
        return found;
    }

    private Map<String, AppInfo> apps() {
        return apps.isEmpty() ? getAllApps() : apps;
    }

    public AppInfo getAppInfo(String pkg) {
        AppInfo info = apps().get(pkg);
        // An unknown package gets a fresh entry labelled with its package name, which is not added
        // to the cache.
        if (info == null) {
            info = new AppInfo();
            info.setPkgName(pkg);
            info.setAppLabel(pkg);
        }
        return info;
    }

    public List<AppInfo> getLockedApps() {
        Set<String> locked = PreferenceManager.getInstance().getLockedPackages();
        List<AppInfo> list = new ArrayList<>();
        for (AppInfo info : apps().values()) {
            if (locked.contains(info.getPkgName())) {
                info.setSelect(true);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Recommended apps that are not locked.
     */
    public List<AppInfo> getSuggestedApps() {
        Set<String> locked = PreferenceManager.getInstance().getLockedPackages();
        List<AppInfo> list = new ArrayList<>();
        for (AppInfo info : apps().values()) {
            if (info.isRecommend() && !locked.contains(info.getPkgName())) {
                info.setSelect(false);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The other apps that are not locked.
     */
    public List<AppInfo> getUnlockedApps() {
        Set<String> locked = PreferenceManager.getInstance().getLockedPackages();
        List<AppInfo> list = new ArrayList<>();
        for (AppInfo info : apps().values()) {
            // Together with getSuggestedApps this splits the unlocked apps: recommended ones
            // there, all others here.
            if (!info.isRecommend() && !locked.contains(info.getPkgName())) {
                info.setSelect(false);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The apps not locked yet, for the result page's app lock card.
     */
    public List<AppInfo> getAppList() {
        // getSuggestedApps returns a new list, so the other apps can be appended to it, after the
        // suggested ones.
        List<AppInfo> list = getSuggestedApps();
        list.addAll(getUnlockedApps());
        return list;
    }

    /**
     * Usage stats do not show the recent apps screen, so from Android 5 on it cannot be locked.
     */
    public boolean isRecentLockHidden() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void updateAppInfo(AppInfo appInfo) {
        // Adds or replaces the cached entry without touching the locked set.
        apps.put(appInfo.getPkgName(), appInfo);
    }

    public synchronized void lockApp(AppInfo appInfo) {
        Set<String> locked = PreferenceManager.getInstance().getLockedPackages();
        locked.add(appInfo.getPkgName());
        appInfo.setSelect(true);
        save(locked);
    }

    public synchronized void unlockApp(AppInfo appInfo) {
        Set<String> locked = PreferenceManager.getInstance().getLockedPackages();
        locked.remove(appInfo.getPkgName());
        appInfo.setSelect(false);
        save(locked);
    }

    /**
     * Unlike lockApp, the apps' select flags are left as they are.
     */
    public synchronized void lockApps(List<AppInfo> list) {
        Set<String> locked = PreferenceManager.getInstance().getLockedPackages();
        for (AppInfo info : list) {
            locked.add(info.getPkgName());
        }
        save(locked);
    }

    public synchronized void clearLockList() {
        save(new java.util.HashSet<String>());
    }

    private void save(Set<String> locked) {
        // The set is stored before applyState, so the state applied again already sees the new
        // list.
        PreferenceManager.getInstance().setLockedPackages(locked);
        LockServiceManager.getInstance().applyState(LockServiceManager.getInstance().getState());
    }
}
