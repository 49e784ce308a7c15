package com.ixvidex.security.mgr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.dr.avl.DALConstants;
import com.dr.avl.Iface.IProcessStateChange;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity;
import com.ixvidex.security.Iface.CleanScanCallBack;
import com.ixvidex.security.Iface.JunkCallBack;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.JunkHeadInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.push.AppContextHolder;
import app.push.AppScanner;
import app.push.AppSettings;
import app.push.BrowseRecord;
import app.push.CleanSpaceManager;
import app.push.CpuTempReader;
import app.push.CpuUtils;
import app.push.PrivacyDataHelper;
import app.push.SearchInfo;
import app.push.ShareUtil;
import app.push.SerialQueue;
import app.push.WhiteListManager;

/**
 * The security scan: installed apps through the virus engine, then the privacy items (browsing
 * and search history, clipboard), then the junk. It starts when a stage listener is added after
 * {@link #reset()}, runs on its own background queue and calls the listeners on the main thread.
 * It keeps the results, the level and the problem counts that the home and result screens read.
 */
public class ScanManager {
    private static ScanManager instance;

    private Context mContext;
    private SharedPreferences mPrefs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IProcessStateChange> mListeners = new ArrayList<>();

    /** Counts scans; a scan whose number is no longer current was reset or stopped. */
    private int mScanId;
    private boolean mScanning;
    private boolean mFullScan;

    private final Map<String, AppInfo> mTrojanApps = new LinkedHashMap<>();
    private final Map<String, AppInfo> mPrivacyApps = new LinkedHashMap<>();
    private List<BrowseRecord> mBrowsingList = new ArrayList<>();
    private List<SearchInfo> mSearchList = new ArrayList<>();
    private List<String> mClipboardList = new ArrayList<>();
    private boolean mVulnerability;
    private long mGarbageSize;
    private AppEntity.StatisticResult mStatistic = new AppEntity.StatisticResult();
    private AppEntity.ProcessType mProcessType;
    /** The results are the deep scan's files, each keyed by its path. */
    private boolean mFileResults;

    /** The checks whose cards the user can turn down; each is wanted (true) until then. */
    public enum SpecailScanType {
        LOCK_STATE, LOCKER_USAGE_STATE, USAGE_PERMISSION_GUID
    }

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    public static void prepare() {
        getInstance();
    }

    /** The stored results are readable from the start (the app context comes from EarlyInit). */
    private ScanManager() {
        setContext(AppContextHolder.getContext());
    }

    private void setContext(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mPrefs = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }
    }

    /** Loads the virus engine; needed before the first scan. */
    public static void init(Context context) {
        ScanManager manager = getInstance();
        manager.setContext(context);
        AppScanner.getInstance().init(manager.mContext);
    }

    // ---- the scan ---------------------------------------------------------------------------

    /** Stops a running scan, drops the listeners and the results of the last scan. */
    public void reset() {
        stop();
        mFullScan = false;
        clearResults();
        mStatistic = new AppEntity.StatisticResult();
    }

    /** Adds a listener; when no scan is running, a new scan starts. */
    public void addStageListener(IProcessStateChange listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        if (!mScanning) {
            mScanning = true;
            final int id = ++mScanId;
            SerialQueue.get("security scan").post(new Runnable() {
                @Override
                public void run() {
                    scan(id);
                }
            });
        }
    }

    /** The scan has ended or was interrupted: a running scan stops and the listeners are dropped. */
    public void setFinished(boolean finished) {
        if (finished) {
            stop();
        }
    }

    public boolean isScanning() {
        return mScanning;
    }

    /** Whether the last scan went through all its stages. */
    public boolean isFullScan() {
        return mFullScan;
    }

    private void stop() {
        mScanId++;
        mScanning = false;
        mListeners.clear();
        AppScanner.getInstance().cancel();
    }

    private void scan(final int id) {
        post(id, null, new Stage() {
            public void run(IProcessStateChange l) {
                l.onStageChange(IProcessStateChange.StageType.START_VIRUSES);
            }
        });
        final List<AppInfo> dangerous = new ArrayList<>();
        final List<AppInfo> risky = new ArrayList<>();
        AppScanner.getInstance().scanInstalledApps(new AppScanner.ScanCallback() {
            @Override
            public void onProgress(final int progress) {
                post(id, null, new Stage() {
                    public void run(IProcessStateChange l) {
                        l.onProgress(progress * 0.6f);
                    }
                });
            }

            @Override
            public void onScanning(String currAppName, String icon, final String pkgName) {
                post(id, null, new Stage() {
                    public void run(IProcessStateChange l) {
                        l.onScanItem(pkgName);
                    }
                });
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onScanFinished(List<AppInfo> dangerousApps, List<AppInfo> riskyApps) {
                dangerous.addAll(dangerousApps);
                risky.addAll(riskyApps);
            }
        });
        final Map<String, AppInfo> trojans = new LinkedHashMap<>();
        final Map<String, AppInfo> privacyApps = new LinkedHashMap<>();
        long size = 0;
        Set<String> whiteList = WhiteListManager.getWhiteList();
        for (AppInfo app : dangerous) {
            size += Long.parseLong(app.getAppSize());
            if (!whiteList.contains(app.getPackageName())) {
                trojans.put(keyOf(app), app);
            }
        }
        for (AppInfo app : risky) {
            size += Long.parseLong(app.getAppSize());
            if (!whiteList.contains(app.getPackageName())) {
                privacyApps.put(keyOf(app), app);
            }
        }
        final long totalSize = size;
        post(id, new Runnable() {
            public void run() {
                mTrojanApps.clear();
                mTrojanApps.putAll(trojans);
                mPrivacyApps.clear();
                mPrivacyApps.putAll(privacyApps);
            }
        }, new Stage() {
            public void run(IProcessStateChange l) {
                if (!trojans.isEmpty()) {
                    l.onVirusFound();
                }
                l.onVirusScanFinished(trojans, privacyApps, totalSize);
                l.onStageChange(IProcessStateChange.StageType.START_PRIVACY);
            }
        });

        // Only the sources switched on in the privacy settings are scanned.
        final List<BrowseRecord> browsing = AppSettings.getInstance().isBrowsingNeedScan()
                ? PrivacyDataHelper.getBrowserHistory(mContext) : new ArrayList<BrowseRecord>();
        final List<SearchInfo> search = AppSettings.getInstance().isSearchNeedScan()
                ? PrivacyDataHelper.getSearchHistory(mContext) : new ArrayList<SearchInfo>();
        final boolean vulnerability = checkVulnerability();
        post(id, new Runnable() {
            public void run() {
                mBrowsingList = browsing;
                mSearchList = search;
                mClipboardList = AppSettings.getInstance().isClipboardNeedScan() ? readClipboard() : new ArrayList<String>();
                mVulnerability = vulnerability;
            }
        }, new Stage() {
            public void run(IProcessStateChange l) {
                l.onProgress(80);
                l.onPrivacyScanFinished(mPrivacyApps.size() + mBrowsingList.size()
                        + mSearchList.size() + mClipboardList.size());
                l.onStageChange(IProcessStateChange.StageType.START_JUNK);
            }
        });

        // The junk stage: CleanSpaceManager's scan, started on the main thread, ends the scan.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id != mScanId) {
                    return;
                }
                CleanSpaceManager.getInstance().startScan(mContext, new CleanScanCallBack() {
                    public void onScanStart() {
                    }

                    public void onScanFileChange(String path) {
                    }

                    public void onRefresh() {
                    }

                    public void onAllFinish() {
                        finishScan(id, CleanSpaceManager.getInstance().getCleanableSize());
                    }
                });
            }
        });
    }

    private void finishScan(int id, final long garbage) {
        final VirusEntity.SecurityLevel[] levels = new VirusEntity.SecurityLevel[2];
        post(id, new Runnable() {
            public void run() {
                mGarbageSize = garbage;
                mFullScan = true;
                mScanning = false;
                levels[0] = getSecurityLevel();
                levels[1] = calcSecurityLevel();
                updateSecurityLevel(levels[1]);
                mStatistic.fondProblemNum = getDangerList().size() + getOtherDangerCount()
                        + getRiskCount() + getOptimizableCount();
            }
        }, new Stage() {
            public void run(IProcessStateChange l) {
                if (levels[0] != levels[1]) {
                    l.onSecurityLevelChange(levels[0], levels[1]);
                }
                l.onProgress(100);
                l.onJunkScanFinished(mGarbageSize);
            }
        });
    }

    private interface Stage {
        void run(IProcessStateChange listener);
    }

    /**
     * On the main thread, unless the scan was stopped: runs update once, then the stage for every
     * listener.
     */
    private void post(final int id, final Runnable update, final Stage stage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id != mScanId) {
                    return;
                }
                if (update != null) {
                    update.run();
                }
                for (IProcessStateChange listener : new ArrayList<>(mListeners)) {
                    stage.run(listener);
                }
            }
        });
    }

    private String keyOf(AppInfo app) {
        if (mFileResults) {
            return app.getFilePath();
        }
        return app.getMd5() != null ? app.getMd5() : app.getPackageName();
    }

    private List<String> readClipboard() {
        List<String> list = new ArrayList<>();
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            CharSequence text = clip.getItemAt(i).getText();
            if (text != null && text.length() > 0
                    && !text.toString().equals(mPrefs.getString("CLIPBOARD_HANDLED", null))) {
                list.add(text.toString());
            }
        }
        return list;
    }

    /** USB debugging left on lets a connected computer install and read apps. */
    public boolean checkVulnerability() {
        return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    // ---- level and counts -------------------------------------------------------------------

    private VirusEntity.SecurityLevel calcSecurityLevel() {
        if (getDangerList().size() + getOtherDangerCount() > 0) {
            return VirusEntity.SecurityLevel.DANGER;
        } else if (getRiskCount() > 0) {
            return VirusEntity.SecurityLevel.RISK;
        } else if (hasGarbage()) {
            return VirusEntity.SecurityLevel.OPTIMIZABLE;
        }
        return VirusEntity.SecurityLevel.SAFETY;
    }

    /** The level of the last scan, as the result screen has left it. */
    public VirusEntity.SecurityLevel getSecurityLevel() {
        try {
            return VirusEntity.SecurityLevel.valueOf(getSecurityLevelKey());
        } catch (IllegalArgumentException e) {
            return VirusEntity.SecurityLevel.SAFETY;
        }
    }

    public String getSecurityLevelKey() {
        return mPrefs.getString("SECURITY_LEVEL", "" + VirusEntity.SecurityLevel.SAFETY);
    }

    /** Stores the level; null (nothing left to handle) is SAFETY. */
    public void updateSecurityLevel(VirusEntity.SecurityLevel level) {
        if (level == null) {
            level = VirusEntity.SecurityLevel.SAFETY;
        }
        mPrefs.edit().putString("SECURITY_LEVEL", "" + level).apply();
    }

    public int getProblemCount() {
        return AppSettings.getInstance().getProblemNums();
    }

    public void setProblemNum(int num) {
        AppSettings.getInstance().setProblemNums(num);
    }

    public List<AppInfo> getDangerList() {
        return new ArrayList<>(mTrojanApps.values());
    }

    /** Danger findings that are not apps: the system vulnerability. */
    public int getOtherDangerCount() {
        return mVulnerability ? 1 : 0;
    }

    /** One entry a kind of privacy risk found: "PRIVACY", "BROWSING", "SEARCH", "CLIPBOARD". */
    public List<String> getRiskList() {
        List<String> list = new ArrayList<>();
        if (hasPrivacyRisk()) list.add("PRIVACY");
        if (hasBrowsingRisk()) list.add("BROWSING");
        if (hasSearchRisk()) list.add("SEARCH");
        if (hasClipboardRisk()) list.add("CLIPBOARD");
        return list;
    }

    public int getRiskCount() {
        return getRiskList().size();
    }

    public List<Long> getGarbageList() {
        List<Long> list = new ArrayList<>();
        if (hasGarbage()) list.add(mGarbageSize);
        return list;
    }

    public int getOptimizableCount() {
        return getGarbageList().size();
    }

    // ---- trojans (dangerous apps and files) -------------------------------------------------

    public boolean hasTrojan() {
        return !mTrojanApps.isEmpty();
    }

    /** Dangerous apps by APK digest (the deep scan's files by path). */
    public Map<String, AppInfo> getTrojanApps() {
        return mTrojanApps;
    }

    public void removeTrojan(AppInfo app) {
        if (mTrojanApps.remove(keyOf(app)) != null) {
            mStatistic.uninstallVirusNum++;
        }
    }

    /** The app goes on the white list, so later scans skip it. */
    public void ignoreTrojan(AppInfo app) {
        app.setType(DALConstants.d.c);
        WhiteListManager.add(app.getPackageName(), app.getAppName());
        if (mTrojanApps.remove(keyOf(app)) != null) {
            mStatistic.ignoreVirusNum++;
        }
    }

    // ---- privacy ----------------------------------------------------------------------------

    public boolean hasPrivacyRisk() {
        return !mPrivacyApps.isEmpty();
    }

    /** Apps that read private data. */
    public List<AppInfo> getPrivacyApps() {
        return new ArrayList<>(mPrivacyApps.values());
    }

    /** A privacy-risk app that was uninstalled. */
    public void removePrivacyApp(AppInfo app) {
        if (mPrivacyApps.remove(keyOf(app)) != null) {
            mStatistic.resolveRiskNum++;
        }
    }

    /** The privacy-risk apps of the security scan count as handled. */
    public void removeSecurityPrivacyData() {
        mStatistic.resolveRiskNum += mPrivacyApps.size();
        mPrivacyApps.clear();
    }

    /** The privacy-risk APK files of the deep scan count as handled. */
    public void removeDeepPrivacyData() {
        removeSecurityPrivacyData();
    }

    public boolean hasBrowsingRisk() {
        return !mBrowsingList.isEmpty();
    }

    public List<BrowseRecord> getBrowsingList() {
        return mBrowsingList;
    }

    public List<BrowseRecord> getBrowsingHistory() {
        return mBrowsingList;
    }

    /** After ignoreBrowsingHistory the list is empty and the browser's history is kept. */
    public void clearBrowsing() {
        if (!mBrowsingList.isEmpty()) {
            PrivacyDataHelper.clearBrowserHistory(mContext);
        }
        mStatistic.browserHistoryNum += mBrowsingList.size();
        mBrowsingList = new ArrayList<>();
    }

    /** The history is left as it is and no longer counts as a risk of this scan. */
    public void ignoreBrowsingHistory() {
        mBrowsingList = new ArrayList<>();
    }

    public void clearBrowsingHistory() {
        clearBrowsing();
    }

    public boolean hasSearchRisk() {
        return !mSearchList.isEmpty();
    }

    public List<SearchInfo> getSearchList() {
        return mSearchList;
    }

    public List<SearchInfo> getSearchHistory() {
        return mSearchList;
    }

    public void clearSearch() {
        if (!mSearchList.isEmpty()) {
            PrivacyDataHelper.clearSearchHistory(mContext);
        }
        mStatistic.searchHistoryNum += mSearchList.size();
        mSearchList = new ArrayList<>();
    }

    public void ignoreSearchHistory() {
        mSearchList = new ArrayList<>();
    }

    public void clearSearchHistory() {
        clearSearch();
    }

    public boolean hasClipboardRisk() {
        return !mClipboardList.isEmpty();
    }

    public List<String> getClipboardList() {
        return mClipboardList;
    }

    public void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        mStatistic.clipboard += mClipboardList.size();
        mClipboardList = new ArrayList<>();
    }

    /** The user has seen the clipboard's text: later scans don't flag the same text again. */
    public void markClipboardHandled() {
        if (!mClipboardList.isEmpty()) {
            mPrefs.edit().putString("CLIPBOARD_HANDLED", mClipboardList.get(0)).apply();
        }
    }

    // ---- real-time protection (the setting AppSettings keeps) --------------------------------

    public boolean isRealTimeEnabled() {
        return AppSettings.getInstance().isRealTimeProtection();
    }

    public void fixRealTimeProtection() {
        setRealTimeEnabled(true);
    }

    public void setRealTimeEnabled(boolean enabled) {
        AppSettings.getInstance().setRealTimeProtection(enabled);
    }

    // ---- vulnerability and junk -------------------------------------------------------------

    public boolean hasVulnerability() {
        return mVulnerability;
    }

    public void clearVulnerability() {
        mVulnerability = false;
    }

    /** Deletes the junk the scan found. */
    public void clearGarbage() {
        CleanSpaceManager.getInstance().cleanJunk();
        mStatistic.junkSize += mGarbageSize;
        mGarbageSize = 0;
    }

    public boolean hasGarbage() {
        return mGarbageSize > 0;
    }

    public long getGarbageSize() {
        return mGarbageSize;
    }

    public long getTotalGarbageSize() {
        return mGarbageSize;
    }

    // ---- deep scan, statistics, process types, special states --------------------------------

    /** The deep scan's findings (APK files on storage) take the place of the app results. */
    public void setDeepScanResult(List<AppInfo> dangerous, List<AppInfo> risky) {
        clearResults();
        mFileResults = true;
        for (AppInfo app : dangerous) {
            mTrojanApps.put(keyOf(app), app);
        }
        for (AppInfo app : risky) {
            mPrivacyApps.put(keyOf(app), app);
        }
    }

    /** What the last scan found and what has been handled since (also the jobs run). */
    public AppEntity.StatisticResult getScanResult() {
        return mStatistic;
    }

    public AppEntity.StatisticResult getStatisticResult() {
        return mStatistic;
    }

    public AppEntity.StatisticResult getScanStatistic() {
        return mStatistic;
    }

    /**
     * The tool whose result is being shown (cleaner, booster, cooler, ...); each battery, boost,
     * clean and cooling job counts in the statistics.
     */
    public void setProcessType(AppEntity.ProcessType type) {
        mProcessType = type;
        if (type == AppEntity.ProcessType.BATTERY) {
            mStatistic.batteryNum++;
        } else if (type == AppEntity.ProcessType.PHONE_BOOST) {
            mStatistic.boosterNum++;
        } else if (type == AppEntity.ProcessType.CLEAN) {
            mStatistic.cleanNum++;
        } else if (type == AppEntity.ProcessType.CPU_COOLER) {
            mStatistic.coolerNum++;
        }
    }

    public void setSpecialState(SpecailScanType type, boolean wanted) {
        mPrefs.edit().putBoolean("SPECIAL_" + type, wanted).apply();
    }

    private boolean isSpecialWanted(SpecailScanType type) {
        return mPrefs.getBoolean("SPECIAL_" + type, true);
    }

    /** App lock isn't set up and the user hasn't turned the card down. */
    public boolean isAppLockNeeded() {
        return isSpecialWanted(SpecailScanType.LOCK_STATE) && !PreferenceManager.getInstance().isAppLockEnabled();
    }

    /** App lock is set up but can't see which app is in front without usage access. */
    public boolean isAppLockTwoNeeded() {
        return isSpecialWanted(SpecailScanType.LOCKER_USAGE_STATE) && PreferenceManager.getInstance().isAppLockEnabled()
                && ShareUtil.hasUsageAccess(mContext) && !ShareUtil.isUsageEnabled(mContext);
    }

    /** The device has usage access to give, it isn't given and the user hasn't turned it down. */
    public boolean isUsageNeeded() {
        return isSpecialWanted(SpecailScanType.USAGE_PERMISSION_GUID) && ShareUtil.hasUsageAccess(mContext)
                && !ShareUtil.isUsageEnabled(mContext);
    }

    /** Drops the results of the last scan (not the stored level). */
    public void clearResults() {
        mTrojanApps.clear();
        mPrivacyApps.clear();
        mBrowsingList = new ArrayList<>();
        mSearchList = new ArrayList<>();
        mClipboardList = new ArrayList<>();
        mVulnerability = false;
        mGarbageSize = 0;
        mFileResults = false;
    }

    /** Temperatures show in Fahrenheit where that is the custom, otherwise in Celsius. */
    private boolean isFahrenheit() {
        String country = Locale.getDefault().getCountry();
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }

    public String getUnit() {
        return isFahrenheit() ? "\u00B0F" : "\u00B0C";
    }

    /** The unit the CPU pop shows its temperature in. */
    public String getCpuState() {
        return getUnit();
    }

    public String formatTemperature(int celsius) {
        return String.valueOf(isFahrenheit() ? celsius * 9 / 5 + 32 : celsius);
    }

    /** The cooling credited for stopping apps: 1 degree C an app, at most 10. */
    public int getDroppedTemperature(int appCount) {
        return Math.min(appCount, 10);
    }

    public String formatDroppedTemperature(int appCount) {
        int celsius = getDroppedTemperature(appCount);
        return String.valueOf(isFahrenheit() ? celsius * 9 / 5 : celsius);
    }

    /** The total CPU use now (since boot when no earlier sample exists). */
    public int getCpuUsage() {
        int usage = CpuUtils.getInstance().readCpuUsage(false).getTotalCpuPercent();
        return usage != 0 ? usage : CpuUtils.getTotalCpuPercent(true);
    }

    /** The CPU temperature in the shown unit; estimated from the use where no sensor reads. */
    public int getCpuTemperature(int usage) {
        int celsius = CpuTempReader.readTemp();
        if (celsius <= 0) {
            celsius = 40 + usage / 5;
        }
        return Integer.parseInt(formatTemperature(celsius));
    }

    /** The user's switches for each kind of push notification (the settings' notification toggles). */
    public boolean isPrivacyPushEnabled() {
        return AppSettings.getInstance().isNotificationRecords();
    }

    public boolean isJunkPushEnabled() {
        return AppSettings.getInstance().isNotificationClean();
    }

    public boolean isBatteryPushEnabled() {
        return AppSettings.getInstance().isNotificationBattery();
    }

    public boolean isMemoryPushEnabled() {
        return AppSettings.getInstance().isNotificationMemory();
    }

    public boolean isRiskPushEnabled() {
        return AppSettings.getInstance().isNotificationSuspicious();
    }

    /** A newly installed app that got a push joins the results: a virus with the trojans, else the privacy risks. */
    public void addPushedApp(AppInfo app, int pushId) {
        if (app.getType() == DALConstants.d.a) {
            mTrojanApps.put(keyOf(app), app);
        } else {
            mPrivacyApps.put(keyOf(app), app);
        }
    }

    /** Scans storage for junk and reports the bytes found (the junk push). */
    public void scanJunk(final JunkCallBack callBack) {
        final CleanSpaceManager manager = CleanSpaceManager.getInstance();
        manager.startScan(new CleanScanCallBack() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanFileChange(String path) {
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onAllFinish() {
                long junk = 0;
                for (JunkHeadInfo headInfo : manager.getJunkHeadList()) {
                    junk += headInfo.getTotal();
                }
                callBack.onFindJunk(junk);
            }
        });
    }
}
