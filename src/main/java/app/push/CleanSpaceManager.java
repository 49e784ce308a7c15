/*
 * Singleton that runs one junk scan at a time and deletes the ticked results. startScan empties
 * the five groups on the calling thread. A worker thread then walks the app cache and, when
 * mounted, external storage into lists of its own, which are copied into junkHeadList on the main
 * thread only at the end. scanId ties every walk and posted result to the scan that started it, so
 * a cancel or a newer start makes older work stop or be dropped. cleanJunk takes a snapshot of the
 * ticked items, deletes them off the main thread, then removes them from the groups on the main
 * thread.
 */
package app.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ixvidex.security.Iface.CleanScanCallBack;
import com.ixvidex.security.R;
import com.ixvidex.security.entity.JunkHeadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Junk scan and clean. A scan walks external storage and the app's cache on a worker thread and
 * sorts what it finds into five groups: cache files, log files, APK files (index 2), temp files
 * and thumbnails. The groups live in one list that is kept across scans (adapters hold it); it
 * is only changed on the main thread. cleanJunk deletes the ticked files.
 */
public class CleanSpaceManager {
    /**
     * These constants are indexes into junkHeadList and must match the order of the adds in the
     * constructor.
     */
    private static final int GROUP_CACHE = 0;
    private static final int GROUP_LOG = 1;
    private static final int GROUP_APK = 2;
    private static final int GROUP_TEMP = 3;
    private static final int GROUP_THUMB = 4;
    /** A clean within this time means the junk was just cleaned (the other tools use 5 min too). */
    private static final long SCAN_INTERVAL = 5 * 60 * 1000;

    private static CleanSpaceManager instance;
    /**
     * The list object is never replaced; only its contents change, so references handed out by
     * getJunkHeadList stay valid across scans.
     */
    private final List<JunkHeadInfo> junkHeadList = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean scanning = false;
    private volatile boolean cleaning = false;
    /**
     * Stays false until the first scan result is applied on the main thread.
     */
    private boolean scanned = false;
    /** Bumped by every start and cancel, so the callbacks of an older scan are dropped. */
    private volatile int scanId = 0;

    /**
     * AppContextHolder must already hold a context, because the group titles are read from
     * resources here.
     */
    CleanSpaceManager() {
        Context context = AppContextHolder.getContext();
        junkHeadList.add(new JunkHeadInfo(context.getString(R.string.junk_group_cache), R.drawable.junk_cache));
        junkHeadList.add(new JunkHeadInfo(context.getString(R.string.junk_group_log), R.drawable.junk_log));
        junkHeadList.add(new JunkHeadInfo(context.getString(R.string.junk_group_apk), R.drawable.junk_apk));
        junkHeadList.add(new JunkHeadInfo(context.getString(R.string.junk_group_temp), R.drawable.junk_temp));
        junkHeadList.add(new JunkHeadInfo(context.getString(R.string.junk_group_thumb), R.drawable.junk_thumb));
    }

    public static synchronized CleanSpaceManager getInstance() {
        if (instance == null) {
            instance = new CleanSpaceManager();
        }
        return instance;
    }

    public List<JunkHeadInfo> getJunkHeadList() {
        return junkHeadList;
    }

    public List<JunkHeadInfo> getJunkList() {
        // Returns the same list as getJunkHeadList.
        return junkHeadList;
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isCleaning() {
        return cleaning;
    }

    public void cancelScan() {
        // Raising the id makes the running walk return at its next directory and makes its posted
        // result be dropped. The worker thread still finishes the directory it is listing.
        scanId++;
        scanning = false;
    }

    public boolean needScan() {
        // True when CLEAN_LAST_TIME is unset (0) or older than five minutes. For example, a clean
        // 3 minutes ago is 180000 ms, which is not over 300000, so this returns false.
        return System.currentTimeMillis() - AppSettings.getInstance().getLongValue("CLEAN_LAST_TIME", 0L) > SCAN_INTERVAL;
    }

    public boolean hasJunk() {
        // Before any scan has finished this reports junk, so callers still offer a scan; after
        // that it needs some ticked bytes.
        return !scanned || getCleanableSize() > 0;
    }

    /** The ticked bytes of all groups. */
    public long getCleanableSize() {
        // Only ticked sizes are summed, so unticked files never count toward the cleanable total.
        long size = 0;
        for (JunkHeadInfo headInfo : junkHeadList) {
            size += headInfo.getmChoosedSize();
        }
        return size;
    }

    /** Starts a scan unless one is running; returns false when none was started. */
    public boolean startScan(CleanScanCallBack callBack) {
        // A second request while a scan runs is refused, and the running scan keeps its callback.
        if (scanning) {
            return false;
        }
        startScan(AppContextHolder.getContext(), callBack);
        return true;
    }

    public void startScan(Context context, final CleanScanCallBack callBack) {
        final Context appContext = context.getApplicationContext();
        // The pre-increment gives this scan a fresh id, so any earlier scan's pending result fails
        // its id check.
        final int id = ++scanId;
        scanning = true;
        // Emptying the shared groups before onScanStart lets the UI show empty groups while the
        // worker fills its own lists.
        for (JunkHeadInfo headInfo : junkHeadList) {
            headInfo.junkInfoList.clear();
            headInfo.setIsOver(false);
            headInfo.refreshStatus();
        }
        callBack.onScanStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One list per group, touched only by this worker thread, so junkHeadList is never
                // changed off the main thread.
                final List<List<JunkInfo>> found = new ArrayList<>();
                for (int i = 0; i < junkHeadList.size(); i++) {
                    found.add(new ArrayList<JunkInfo>());
                }
                File cacheDir = appContext.getCacheDir();
                // The app cache is walked with inCache set, so every non-APK file under it lands
                // in the cache group.
                walk(appContext, cacheDir, true, found, callBack, id);
                // External storage is walked only when its state is MEDIA_MOUNTED.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    walk(appContext, Environment.getExternalStorageDirectory(), false, found, callBack, id);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled or superseded scan's result is dropped here, and scanning is
                        // left as the cancel or the newer scan set it.
                        if (id != scanId) {
                            return;
                        }
                        // found and junkHeadList have the same size and order, so index i moves
                        // each group's files into the matching group.
                        for (int i = 0; i < junkHeadList.size(); i++) {
                            JunkHeadInfo headInfo = junkHeadList.get(i);
                            headInfo.junkInfoList.addAll(found.get(i));
                            headInfo.refreshStatus();
                            headInfo.setIsOver(true);
                        }
                        scanned = true;
                        callBack.onRefresh();
                        // scanning is cleared before onAllFinish, so a new scan can be started
                        // from inside that callback.
                        scanning = false;
                        callBack.onAllFinish();
                    }
                });
            }
        }).start();
    }

    private void walk(Context context, File dir, boolean inCache, List<List<JunkInfo>> found,
                      CleanScanCallBack callBack, int id) {
        // listFiles returns null for a plain file or an unreadable directory. The id check lets a
        // cancelled scan unwind at the next directory.
        File[] files = dir.listFiles();
        if (files == null || id != scanId) {
            return;
        }
        // This callback, like the other scan-progress calls made from walk, runs on the worker
        // thread, not the main thread.
        callBack.onScanFileChange(dir.getAbsolutePath());
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                // inCache passes down to every level: under any folder named cache, .cache or
                // .thumbnails, all deeper files count as cache. For example, a file at
                // /sdcard/app/cache/x.log goes to the cache group, not the log group.
                walk(context, file, inCache || name.equals("cache") || name.equals(".cache")
                        || name.equals(".thumbnails"), found, callBack, id);
                continue;
            }
            // The order of the tests picks the group. APK comes first, then thumbnail (only when
            // the direct parent is .thumbnails), then cache, log and temp; any other file is
            // skipped. For example, cache/a.apk goes to APK, and .thumbnails/sub/b.jpg goes to
            // cache.
            int group;
            if (name.endsWith(".apk")) {
                group = GROUP_APK;
            } else if (file.getParentFile().getName().equalsIgnoreCase(".thumbnails")) {
                group = GROUP_THUMB;
            } else if (inCache) {
                group = GROUP_CACHE;
            } else if (name.endsWith(".log")) {
                group = GROUP_LOG;
            } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
                group = GROUP_TEMP;
            } else {
                continue;
            }
            // Only APK files are checked; files in any other group are always suggested for
            // cleaning.
            boolean suggestClean = group != GROUP_APK || isInstalledApk(context, file);
            found.get(group).add(new JunkInfo(file.getAbsolutePath(), file.getName(), file.length(),
                    context.getResources().getDrawable(junkHeadList.get(group).getImgId()), suggestClean));
        }
    }

    /** An APK whose app is already installed is advised to be cleaned; others are kept. */
    private boolean isInstalledApk(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null for a file that does not parse as an APK, and such a
        // file is kept.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (archive == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when no installed package has that name.
            pm.getPackageInfo(archive.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Deletes the ticked files on a worker thread; the groups drop them on the main thread
     * afterwards. No scan callback is called.
     */
    public void cleanJunk() {
        // The snapshot is taken on the calling thread, so the worker thread reads only its own
        // list.
        final List<JunkInfo> ticked = new ArrayList<>();
        for (JunkHeadInfo headInfo : junkHeadList) {
            for (JunkInfo junkInfo : headInfo.junkInfoList) {
                if (junkInfo.isChecked()) {
                    ticked.add(junkInfo);
                }
            }
        }
        // cleaning stays true until the groups have been updated on the main thread.
        cleaning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (JunkInfo junkInfo : ticked) {
                    // The result of delete is not checked, so every ticked item is removed from
                    // the groups whether or not its file went away.
                    new File(junkInfo.getPath()).delete();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (JunkHeadInfo headInfo : junkHeadList) {
                            // removeAll matches by equals, and each group drops only the ticked
                            // items it holds.
                            headInfo.junkInfoList.removeAll(ticked);
                            headInfo.refreshStatus();
                        }
                        // Cleared after the lists change, so once isCleaning is false the groups
                        // already match the deletion.
                        cleaning = false;
                    }
                });
            }
        }).start();
    }
}
