package app.push;

import android.bluetooth.BluetoothAdapter;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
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
 * until the screen goes off. With Wi-Fi or Bluetooth locked, turning it on or off asks for the
 * password too, and is undone when the lock screen is left without it.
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

    private String reverting;

    /**
     * True when the monitor has work: a password is set and an app, Wi-Fi or Bluetooth is locked.
     */
    public Boolean getState() {
        PreferenceManager prefs = PreferenceManager.getInstance();
        return prefs.isPasswordSet() && (!prefs.getLockedPackages().isEmpty()
                || prefs.isWifiLocked() || prefs.isBluetoothLocked());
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

    private final BroadcastReceiver toggles = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PreferenceManager prefs = PreferenceManager.getInstance();
            String type;
            boolean on;
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                type = "WIFI";
                on = state == WifiManager.WIFI_STATE_ENABLED;
                if (!prefs.isWifiLocked() || (!on && state != WifiManager.WIFI_STATE_DISABLED)) {
                    return;
                }
            } else {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                type = "BLUE_TEETH";
                on = state == BluetoothAdapter.STATE_ON;
                if (!prefs.isBluetoothLocked() || (!on && state != BluetoothAdapter.STATE_OFF)) {
                    return;
                }
            }
            if (isInitialStickyBroadcast() || type.equals(reverting)) {
                reverting = null;
                return;
            }
            Intent lock = new Intent(context, LockActivity.class);
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            lock.putExtra(Constant.EXTRA_LOCK_TOGGLE, type);
            lock.putExtra(Constant.EXTRA_TOGGLE_ON, on);
            context.startActivity(lock);
        }
    };

    void startMonitor() {
        if (!running) {
            running = true;
            foreground = null;
            unlocked = null;
            Context context = LockerEnvironment.getInstance().getContext();
            context.registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(toggles, filter);
            handler.post(poll);
        }
    }

    void stopMonitor() {
        if (running) {
            running = false;
            handler.removeCallbacks(poll);
            LockerEnvironment.getInstance().getContext().unregisterReceiver(screenOff);
            LockerEnvironment.getInstance().getContext().unregisterReceiver(toggles);
        }
    }

    /**
     * The lock screen was left without the password: Wi-Fi or Bluetooth goes back as it was.
     */
    @SuppressWarnings("MissingPermission")
    public void revertToggle(String type, boolean on) {
        reverting = type;
        if ("WIFI".equals(type)) {
            WifiManager wifi = (WifiManager) LockerEnvironment.getInstance().getContext()
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(!on);
        } else if (BluetoothAdapter.getDefaultAdapter() != null) {
            if (on) {
                BluetoothAdapter.getDefaultAdapter().disable();
            } else {
                BluetoothAdapter.getDefaultAdapter().enable();
            }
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
