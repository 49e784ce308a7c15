package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The battery saver's helpers: the apps that drain the battery (running, installed, not
 * protected), and the time estimates shown on the result page, all in minutes from the battery
 * level: what is left for calls, Wi-Fi and video, and what the last saving won (2% of the time
 * left per app stopped, up to 10 apps).
 */
public class BatteryUtil {
    /** Minutes a full battery lasts for calls, Wi-Fi browsing and video. */
    private static final int FULL_PHONE_MINUTES = 20 * 60;
    private static final int FULL_WIFI_MINUTES = 10 * 60;
    private static final int FULL_VIDEO_MINUTES = 8 * 60;
    static final String SAVED_APPS_KEY = "Battery_SAVED_APPS";

    public interface ScanCallback {
        void callback(List<RunningApp> apps);
    }

    /** Starts following the battery level. */
    public static void init(Context context) {
        BatteryLevelProvider.getInstance(context);
    }

    /** Lists the apps on a worker thread; the callback comes on the main thread. */
    public static void scanApps(final Context context, final ScanCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<RunningApp> apps = new ArrayList<>();
                for (ProcessInfo info : ProcessLister.listRunningProcesses(context)) {
                    if (!ProcessKiller.isProtected(info.getPackageName())) {
                        apps.add(new RunningApp(info.getPackageName(), info.getAppName()));
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(apps);
                    }
                });
            }
        }).start();
    }

    /** Records how many apps the saver stopped. */
    public static void saveStoppedApps(int count) {
        AppSettings.getInstance().setInt(SAVED_APPS_KEY, count);
    }

    /** [hours, minutes] won by the last saving. */
    public static List<Integer> getSaveTimes(Context context) {
        int apps = Math.min(10, AppSettings.getInstance().getIntValue(SAVED_APPS_KEY, 0));
        int minutes = minutesLeft(context, FULL_PHONE_MINUTES) * apps * 2 / 100;
        return Arrays.asList(minutes / 60, minutes % 60);
    }

    public static List<Integer> getSaveTime(Context context) {
        return getSaveTimes(context);
    }

    public static int isPhoneTimeOn(Context context) {
        return minutesLeft(context, FULL_PHONE_MINUTES);
    }

    public static int getPhoneTimeOn(Context context) {
        return isPhoneTimeOn(context);
    }

    public static int isWifiTimeOn(Context context) {
        return minutesLeft(context, FULL_WIFI_MINUTES);
    }

    public static int getWifiTimeOn(Context context) {
        return isWifiTimeOn(context);
    }

    public static int isVideoTimeOn(Context context) {
        return minutesLeft(context, FULL_VIDEO_MINUTES);
    }

    public static int getVideoTimeOn(Context context) {
        return isVideoTimeOn(context);
    }

    private static int minutesLeft(Context context, int fullMinutes) {
        return (int) (BatteryLevelProvider.getInstance(context).getLevel() * fullMinutes);
    }
}
