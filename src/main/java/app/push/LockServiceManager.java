package app.push;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lorbevik.applock.activity.LockActivity;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.mgr.PreferenceManager;

/**
 * Runs the app lock monitor: while LockService runs, the app in the foreground is read from the
 * usage stats every 300 ms, and a locked app that was not let through gets LockActivity in front
 * of it. An app let through stays open until the user leaves it, or, with relock on screen off,
 * until the screen goes off.
 */
public class LockServiceManager {
    private static final long POLL_MS = 300;
    private static LockServiceManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String foreground;
    private String unlocked;
    private boolean running;

    public static synchronized LockServiceManager getInstance() {
        if (instance == null) {
            instance = new LockServiceManager();
        }
        return instance;
    }

    /**
     * True when the monitor has work: a password is set and at least one app is locked.
     */
    public Boolean getState() {
        return PreferenceManager.getInstance().isPasswordSet()
                && !PreferenceManager.getInstance().getLockedPackages().isEmpty();
    }

    public void applyState(Boolean run) {
        Context context = LockerEnvironment.getInstance().getContext();
        Intent intent = new Intent(context, LockService.class);
        if (run) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            check();
            handler.postDelayed(this, POLL_MS);
        }
    };

    private final BroadcastReceiver screenOff = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unlocked = null;
            foreground = null;
        }
    };

    void startMonitor() {
        if (!running) {
            running = true;
            foreground = null;
            unlocked = null;
            LockerEnvironment.getInstance().getContext().registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            handler.post(poll);
        }
    }

    void stopMonitor() {
        if (running) {
            running = false;
            handler.removeCallbacks(poll);
            LockerEnvironment.getInstance().getContext().unregisterReceiver(screenOff);
        }
    }

    /**
     * The password was entered for this package: let it through.
     */
    public void onUnlocked(String packageName) {
        unlocked = packageName;
    }

    void check() {
        Context context = LockerEnvironment.getInstance().getContext();
        String top = getForegroundPackage(context);
        // The lock screen and the locker's other screens belong to this app: they do not count
        // as leaving the app behind them.
        if (top == null || top.equals(foreground) || top.equals(context.getPackageName())) {
            return;
        }
        String left = foreground;
        foreground = top;
        if (left != null && left.equals(unlocked)) {
            if (!PreferenceManager.getInstance().isRelockOnScreenOff()) {
                unlocked = null;
            }
            if (LockerEnvironment.getInstance().getCallBack() != null) {
                LockerEnvironment.getInstance().getCallBack().onAppExit(AppInfoManager.getInstance().getAppInfo(left));
            }
        }
        if (!top.equals(unlocked) && PreferenceManager.getInstance().getLockedPackages().contains(top)) {
            Intent intent = new Intent(context, LockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(Constant.EXTRA_LOCK_PACKAGE, top);
            context.startActivity(intent);
        }
    }

    /**
     * The package of the last app moved to the foreground in the past minute, or null.
     */
    static String getForegroundPackage(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 60 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String top = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }
}
