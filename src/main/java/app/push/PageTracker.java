package app.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/**
 * Keeps track of where the user is: the page last shown, whether the app was last brought to
 * the front from the launcher, and the memory use (as measured now, or as left by the last
 * boost).
 */
public class PageTracker {
    /**
     * For this long after a boost, the memory use it left stands for the current one.
     */
    static final long BOOST_RESULT_TIME = 5 * 60 * 1000L;

    private static PageTracker instance;

    private final Context context;
    private final Storage storage = new Storage();
    private String currentPage;
    private int startedActivities;
    private boolean recentLauncher;
    private int boostedProportion;
    private long boostedTime;

    private PageTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void setup(Context context) {
        if (instance == null) {
            instance = new PageTracker(context);
        }
    }

    public static PageTracker getInstance() {
        return instance;
    }

    /**
     * Starts following the app's screens.
     */
    public void init() {
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    recentLauncher = isLauncherIntent(activity.getIntent());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities > 0) {
                    startedActivities--;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentPage = activity.getLocalClassName();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static boolean isLauncherIntent(Intent intent) {
        return intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Whether the app last came to the front through its launcher icon.
     */
    public boolean isRecentLauncher() {
        return recentLauncher;
    }

    /**
     * The app's own files, such as the picture that goes with a share.
     */
    public class Storage {
        public String getFilePath(String name) {
            File dir = context.getExternalFilesDir(null);
            return new File(dir != null ? dir : context.getFilesDir(), name).getPath();
        }

        public String getImagePath(String name) {
            return getFilePath(name);
        }
    }

    public Storage getStorage() {
        return storage;
    }

    public Storage getResourceLoader() {
        return storage;
    }

    public void setCurrentPage(String page) {
        currentPage = page;
    }

    public void trackPage(String page) {
        setCurrentPage(page);
    }

    public void recordPage(String page) {
        setCurrentPage(page);
    }

    /**
     * The share of memory in use, in percent, as measured now; 0 when the device doesn't say.
     */
    public int getUsedMemoryPercent() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * Records the memory use a boost left behind.
     */
    public void recordUseProportion(int percent) {
        boostedProportion = percent;
        boostedTime = System.currentTimeMillis();
    }

    /**
     * The memory use in percent: what the last boost left if it was a short while ago, else as
     * measured now. 0 or less when unknown.
     */
    public float getMemoryPercent() {
        if (boostedTime > 0 && !AppUtils.isTimePassed(BOOST_RESULT_TIME, boostedTime)) {
            return boostedProportion;
        }
        return getUsedMemoryPercent();
    }
}
