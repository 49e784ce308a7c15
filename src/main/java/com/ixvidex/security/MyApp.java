package com.ixvidex.security;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.ixvidex.security.activity.MainActivity;
import com.ixvidex.security.activity.StartPageActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.mgr.NetWiFiManager;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.receiver.LocalBroadReceiver;
import com.ixvidex.security.receiver.ScreenStatusReceiver;
import com.ixvidex.security.service.BackgroudWorkService;
import com.common.lib.analyse.IStatics;
import com.lorbevik.applock.Iterface.ILockerCallBack;
import com.lorbevik.applock.Iterface.ILockerStatics;
import com.lorbevik.applock.entity.AppInfo;

import dr.security.drlibrary.LibConstants;
import dr.security.drlibrary.push.PushConstants;

import java.util.Map;

import app.push.LogConfig;
import app.push.StatsBridge;
import app.push.DebugConfig;
import app.push.AdAgent;
import app.push.AgentPrefs;
import app.push.Stats;
import app.push.GlobalConfig;
import app.push.EarlyInit;
import app.push.LogUtil;
import app.push.EventTracker;
import app.push.LockerEnvironment;
import app.push.AdConfigLoader;
import app.push.AppModePrefs;
import app.push.PushDispatcher;
import app.push.PushSwitch;
import app.push.AdConfigCenter;
import app.push.NotificationCleanerUtil;
import app.push.EventCallback;
import app.push.BatteryUtil;
import app.push.HlgAdManager;
import app.push.AlarmScheduler;
import app.push.PageTracker;
import app.push.AppSettings;
import app.push.AppLockerPushMessage;
import app.push.AppLockerSnooperPushMessage;
import app.push.BasePushCheck;
import app.push.BatteryPushCheck;
import app.push.JunkPushCheck;
import app.push.MemoryCleanPush;
import app.push.AppLockCleanPush;
import app.push.CpuCoolPush;
import app.push.ProblemScanPush;
import app.push.LongTimeScanPush;
import app.push.AppBootstrap;
import app.push.AppUtils;
import app.push.EventLogger;
import app.push.TrackerConfig;
import app.push.BackgroundExecutor;
import app.push.AppVersionHelper;
import app.push.AppConstants;

import org.dragonboy.alog.ALog;

/**
 * Application class for every process of the app. Only the main process, named after the package,
 * runs the full SDK, push, ad and locker setup in onCreate.
 */
public class MyApp extends MultiDexApplication {

    /**
     * Set in onCreate. It is null until then, including during attachBaseContext.
     */
    private static Context appContext;
    private static MyApp instance;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it counts activities that
     * are started and not yet stopped.
     */
    private int activeActivityCount;
    /**
     * Read from AgentPrefs in initSdks. Until then it is 0, and both getBid implementations return
     * "0".
     */
    private int bid;
    /**
     * Posted to BackgroundExecutor at the end of the early part of initSdks, so it runs after
     * initStatistics has wired the stats bridges. It reads the app mode after initAdAgent has set
     * it to 2.
     */
    private final Runnable startupTask = new Runnable() {
        public void run() {
            int mode = AppModePrefs.getInstance().getAppMode();
            applyDebugMode(mode);
            AlarmScheduler.scheduleLogo(MyApp.this);
            // Logs the bid already loaded by initSdks before this task was posted.
            Log.e("isAuto", bid + " mBid ");
            PushDispatcher.getInstance(appContext);
            PushDispatcher.start(appContext);
            PushSwitch.setEnabled(appContext,false);
            // A failure to start the background service is only printed, so the scan, tracking and
            // Wi-Fi setup below still run.
            try {
                BackgroudWorkService.startAction(appContext,BackgroudWorkService.ACTION_APP_START);
            }catch (Exception e) {
                e.printStackTrace();
            }
            ScanManager.prepare();
            ScanManager.init(appContext);
            initTracking();
            NetWiFiManager.init(appContext);
        }
    };

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Every process gets EarlyInit and the static context. The rest runs only when the process
     * name matches the package.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EarlyInit.init(this);
        appContext = getApplicationContext();
        instance = this;
        // If no running process matches this pid, this is null. Then equalsIgnoreCase returns
        // false and main-process setup is skipped.
        String curProcessName = getProcessName(this);
        if(Constant.ApplicationId.equalsIgnoreCase(curProcessName)) {
            AppConstants.init(this, "smart_security", Constant.ApplicationId);
            registerActivityCallbacks();
            // Must come before initSdks, because it stores app mode 2, which initStatistics and
            // startupTask read.
            initAdAgent();
            AppBootstrap.run(appContext);
            initSdks();
        }
        ALog.d("DA_BrowserApp", Log.VERBOSE, "ACTION_FAST_TIME_CHECK : " + PushConstants.TimeAndPushActions.fastTimeCheck);
    }

    /**
     * Modes 1 and 2 set the same release flags and install the crash handler. Mode 0 turns debug
     * logging on. Any other value changes nothing.
     */
    private void applyDebugMode(int mode) {
        switch (mode) {
        case 0:
            DebugConfig.setDebug(true);
            ALog.setRelease(false);
            LogUtil.setDebug(true);
            LogConfig.setDebug(true);
            break;

        case 1:
            installCrashHandler();
            DebugConfig.setDebug(false);
            ALog.setRelease(true);
            LogUtil.setDebug(false);
            LogConfig.setDebug(false);
            break;

        case 2:
            installCrashHandler();
            ALog.setRelease(true);
            DebugConfig.setDebug(false);
            LogUtil.setDebug(false);
            LogConfig.setDebug(false);
            break;
        }
    }

    /**
     * Exits the process when the main thread crashes; uncaught exceptions of other threads are
     * swallowed.
     */
    private void installCrashHandler() {
        final long threadId = Looper.getMainLooper().getThread().getId();
        // setDefaultUncaughtExceptionHandler replaces the previous default handler. This method is
        // called on the main thread by initStatistics and later on the background thread by
        // startupTask; both install the same main-thread check.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (threadId == thread.getId()) {
                    System.exit(0);
                }
            }
        });
    }

    private LocalBroadReceiver localReceiver = new LocalBroadReceiver();

    /**
     * Priority only affects ordering for ordered broadcasts. The filter takes two config-change
     * actions from LibConstants plus the system-dialog close broadcast.
     */
    public void registerLocalReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LibConstants.ActionConstants.confFileChangeAction);
        filter.addAction(LibConstants.ActionConstants.appConfigChangeAction);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.setPriority(1001);
        registerReceiver(localReceiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Only the main process calls registerLocalReceiver.
     */
    public void unregisterLocalReceiver() {
        super.unregisterReceiver(localReceiver);
    }

    private void initNoop() {
    }

    /**
     * Reads the mode stored by initAdAgent, which is always 2 on this path. It then builds two
     * adapters that forward analytics calls to Stats.
     */
    private void initStatistics() {
		switch (AppModePrefs.getInstance().getAppMode()) {
		case 0:
			ALog.setRelease(false);
			break;
		case 1:
			installCrashHandler();
			ALog.setRelease(true);
			break;
		case 2:
			installCrashHandler();
			ALog.setRelease(true);
			break;
		}

        IStatics statics = new IStatics() {
            @Override
            public void sendEvent(String main, String sub, Long value, Map<String, Object> params) {
                Stats.sendEvent(main, sub, value, params);
            }

            @Override
            public void sendCountEvent(String category, String subCategory, Long count) {
                // A null count is sent as 0 instead of being unboxed.
                if (null == count) {
                    Stats.sendCountEvent(category, subCategory, 0L);
                } else {
                    Stats.sendCountEvent(category, subCategory, count);
                }
            }

            @Override
            public void sendActionEvent(String category, String subCategory) {
                Stats.sendActionEvent(category, subCategory);
            }

            @Override
            public void onEvent(String activity) {
                Stats.onEvent(activity);
            }

            @Override
            public void onPageStart(String activity) {
                Stats.onPageStart(activity);
            }

            @Override
            public void onPageEnd(String activitys) {
                Stats.onPageEnd(activitys);
            }

            @Override
            public String getBid() {
                // String form of the bid field at call time, e.g. 0 becomes "0".
                return "" + bid;
            }

            @Override
            public String getSid() {
                return AdConfigLoader.getInstance(appContext).getSid();
            }

        };

        EventLogger.getInstance().init(appContext, statics);
        StatsBridge.getInstance().init(appContext, statics);

        ILockerStatics lockerStatics = new ILockerStatics() {
            @Override
            public void sendEvent(String category, String subCategory, String label, Long count, Map<String, Object> params) {
                Stats.sendEvent(category, subCategory, label, count, params);

            }

            @Override
            public void sendCountableEvent(String category, String subCategory, String label) {
                // The three-argument form always counts one occurrence.
                Stats.sendCountEvent(category, subCategory, label, 1L);
            }

            @Override
            public void sendCountableEvent(String category, String subCategory, String label, int count) {
                Stats.sendCountEvent(category, subCategory, label, count);
            }

            @Override
            public void onPageBegin(String pageKeyName, String labelName) {
                // The label is not forwarded; only the page key reaches Stats.
                Stats.onPageStart(pageKeyName);
            }

            @Override
            public void onPageEnd(String pageKeyName) {
                Stats.onPageEnd(pageKeyName);
            }

            @Override
            public void onInterfaceBegin(String name) {
                Stats.sendNamedEvent("onInterfaceBegin", name);

            }

            @Override
            public void onActivityStart(Activity activity) {
                Stats.onPageStart(activity.getLocalClassName());
            }

            @Override
            public void onActivityStop(Activity activity) {
                Stats.onPageEnd(activity.getLocalClassName());

            }

            @Override
            public void onFragmentStart(Fragment name, String extendMsg) {
                Stats.onFragmentStart(name);
            }

            @Override
            public void onFragmentStop(Fragment name, String extendMsg) {
                Stats.onFragmentStop(name);
            }

            // Separate overloads cover platform fragments and support-library fragments.
            @Override
            public void onFragmentStart(android.support.v4.app.Fragment name,
                                        String extendMsg) {
                Stats.onFragmentStart(name);
            }

            @Override
            public void onFragmentStop(
                    android.support.v4.app.Fragment name, String extendMsg) {
                Stats.onFragmentStop(name);
            }

            @Override
            public String getBid() {
                return bid + "";
            }

            @Override
            public String getSid() {
                return AdConfigLoader.getInstance(appContext).getSid();

            }

        };

        EventTracker.getInstance().init(appContext, lockerStatics);
    }

    /**
     * Maps each alarm action, compared ignoring case, to a push check and runs it. Unknown actions
     * do nothing. alarmAction must not be null, because it is the receiver of equalsIgnoreCase.
     */
    private void initPushHandlers() {
        PushDispatcher.getInstance(this).setAlarmListener(new PushDispatcher.AlarmListener() {
            @Override
            public void onAlarm(String alarmAction) {
                BasePushCheck check = null;
                if (alarmAction.equalsIgnoreCase(PushConstants.AlarmActions.lowPowerAlarm)) {
                    check = new BatteryPushCheck();
                } else if (alarmAction.equalsIgnoreCase(PushConstants.AlarmActions.memoryCleanAlarm)) {
                    check = new MemoryCleanPush();
                } else if (alarmAction.equalsIgnoreCase(PushConstants.AlarmActions.junkFoundAlarm)) {
                    check = new JunkPushCheck();
                } else if (alarmAction.equalsIgnoreCase(PushConstants.AlarmActions.privateCleanAlarm)) {
                    check = new AppLockCleanPush();
                } else if (alarmAction.equalsIgnoreCase(PushConstants.AlarmActions.promptScanAlarm)) {
                    check = new ProblemScanPush();
                } else if (alarmAction.equalsIgnoreCase(PushConstants.AlarmActions.promptLongScanAlarm)) {
                    check = new LongTimeScanPush();
                } else if (alarmAction.equalsIgnoreCase(PushConstants.AlarmActions.cpuCoolAlarm)) {
                    check = new CpuCoolPush();
                } else if (alarmAction.equalsIgnoreCase(PushConstants.AlarmActions.appLockerAlarm)) {
                    check = new AppLockerPushMessage();
                }

                if (check != null) {
                    check.check();
                }
            }
        });
    }

    private void initAdAgent() {

        ALog.d("DA_BrowserApp", Log.INFO, "initAdAgent");

        // Stored before any reader runs, so later setup in this process sees mode 2.
        AppModePrefs.getInstance().setAppMode(2);

        TrackerConfig.setTrackingId("YOUR_GA_TRACKING_ID");

        AdAgent.init(this, new AdAgent.Config.Builder(
                LibConstants.ApiUrls.configUrl, "smart_security",
                "gp", "YOUR_AD_AGENT_UUID",
                getResources().getString(R.string.app_name))
                .setDebug(false).setProviderId(AdConfigLoader.getInstance(this).getProviderData().getId()).enableTracking(true)
                .setTrackingId("YOUR_GA_TRACKING_ID")
                .setAnalyticsKey("YOUR_ANALYTICS_APP_KEY")
                .setCrashReportId("YOUR_CRASH_REPORT_APP_ID")
                .enableAnalytics(true)
                .enableCrashReport(true)
                .build());
        AgentPrefs.getInstance(appContext).setEnabled(true);
    }

    private void initSdks() {
        try {
            // Forces AsyncTask's class to initialize here, on the calling thread. Any failure is
            // ignored and startup continues.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        // Must be loaded before startupTask is posted and before the stats adapters report it.
        bid = AgentPrefs.getBid(this);
        PageTracker.setup(this);
        PageTracker.getInstance().init();
        // Subclass hook. It runs before statistics are initialized, so events sent from it are not
        // yet bridged.
        onContextReady(appContext);
        BatteryUtil.init(this);
        initStatistics();
        initNoop();

        AppUtils.init(getContext(), AppUtils.getDefault());

        BackgroundExecutor.post(startupTask);
        AdConfigCenter.getInstance().init(appContext,AdConfigLoader.getInstance(appContext).getAdConfig());
        registerLocalReceiver();
        // Screen on/off and unlock reach only a receiver registered at run time: they drive the pops.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(new ScreenStatusReceiver(), screenFilter);

        // The server URL is joined into the format string before formatting, so a '%' in it would
        // be read as a format specifier. Result shape:
        // <serverUrl>/m/config?pubid=smart_security&moduleid=10006&pkg_ver=<version>&type=applocker.
        String urlString = String.format(AdConfigLoader.getInstance(appContext).getProviderData().getServerUrl(appContext)
                + "/m/config?pubid=%s&moduleid=%s&pkg_ver=%s",
                "smart_security", 10006, AppVersionHelper.getInstance(appContext).getPackageVersion());
        urlString += "&type=applocker";
        HlgAdManager.getInstance().resetDailyCount();

        LockerEnvironment.getInstance().init(this,
                this.getPackageName(),
                R.drawable.default_small_logo,
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher,
                appContext.getString(R.string.app_name),
                MainActivity.class,
                urlString,
                new ILockerCallBack() {

                    @Override
                    public void onAppExit(AppInfo appLockInfo) {
                        ALog.d("PushManager", Log.VERBOSE, "onAppExit ："+appLockInfo.getAppLabel());

                        new AppLockerSnooperPushMessage(appLockInfo).check();
                    }

                    @Override
                    public void onAppEnter() {
                        AppSettings.getInstance().setAppLockClickState(true);
                        // Clears the pushes with ids 113 and 112 once the user enters through the
                        // locker.
                        PushDispatcher.getInstance(appContext).removePush(113);
                        PushDispatcher.getInstance(appContext).removePush(112);
                    }

                    @Override
                    public void onAppLauncher(String target) {
                        ALog.d("onAppLuncher", Log.VERBOSE, target);
                    }
                });
        AppUtils.load(appContext);

        // The alarm listener is attached last, after the locker and push dispatcher have been set
        // up.
        initPushHandlers();


    }

    /**
     * True from launch until a resumed activity is not StartPageActivity. It becomes true again
     * once every started activity has stopped.
     */
    boolean firstRun = true;

    public boolean isFirstRun() {
        return firstRun;
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                activeActivityCount++;
                ALog.d("DA_BrowserApp", Log.VERBOSE, "main activity:onActivityStarted :" + activeActivityCount + " " + activity.getLocalClassName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount--;
                ALog.d("DA_BrowserApp", Log.VERBOSE, "main activity:onActivityStopped:" + activeActivityCount + " " + activity.getLocalClassName());
                // Uses <= so that a count driven below zero still resets the flag.
                if (activeActivityCount <= 0) {
                    firstRun = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (firstRun) {
                    // Resuming the start page does not end the first run.
                    if (!(activity instanceof StartPageActivity)) {
                        firstRun = false;
                    }
                }
                ALog.d("DA_BrowserApp", Log.VERBOSE, "main activity:onActivityResumed:" + activeActivityCount);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ALog.d("DA_BrowserApp", Log.VERBOSE, "main activity:onActivityPaused:" + activeActivityCount);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterLocalReceiver();
    }

    /**
     * Called while the SDKs are initialized in the main process; does nothing by default.
     */
    public void onContextReady(Context context) {
    }

    @Override
    public void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext, so it must use the base it is given. This
        // application's own context methods are not attached yet.
        initConfig(base);
        super.attachBaseContext(base);
    }

    /**
     * Returns "" when there is no ActivityManager, and null when no running process has this pid.
     */
    String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        } else {
            return "";
        }
        return null;
    }

    /**
     * 全局配置。
     */
    private void initConfig(Context context) {
        GlobalConfig.init(context, new GlobalConfig.Options.Builder()
                .build());
    }

    private void initTracking() {
        NotificationCleanerUtil.init(appContext, AppUtils.isNotificationCleanEnabled(appContext));
        NotificationCleanerUtil.setEventCallback(new EventCallback() {
            @Override
            public void onEvent(String cat, String act, Long count) {
                Stats.sendCountEvent(cat, act, count != null ? count.longValue() : 0L);
            }
        });
    }
}
