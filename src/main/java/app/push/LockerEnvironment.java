package app.push;

import android.content.Context;

import com.lorbevik.applock.Iterface.ILockerCallBack;
import com.lorbevik.applock.entity.WhiteBlackConfig;
import com.lorbevik.applock.mgr.PreferenceManager;

/**
 * What the host app hands the app locker at start: its context, icons, name, home screen, the
 * locker's config address and the callback; then the lock monitor is started if it has work.
 */
public class LockerEnvironment {
    public static int appIconRes;
    public static String appName;

    private static LockerEnvironment instance;
    private Context context;
    private String packageName;
    private int smallLogoRes;
    private int largeIconRes;
    private Class<?> mainActivity;
    private String configUrl;
    private ILockerCallBack callBack;

    public static synchronized LockerEnvironment getInstance() {
        if (instance == null) {
            instance = new LockerEnvironment();
        }
        return instance;
    }

    public void init(Context context, String packageName, int smallLogoRes, int iconRes, int largeIconRes,
                     String name, Class<?> mainActivity, String configUrl, ILockerCallBack callBack) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.smallLogoRes = smallLogoRes;
        this.largeIconRes = largeIconRes;
        this.mainActivity = mainActivity;
        this.configUrl = configUrl;
        this.callBack = callBack;
        appIconRes = iconRes;
        appName = name;
        WhiteBlackConfig.downloadConfig(this.context);
        LockServiceManager.getInstance().applyState(LockServiceManager.getInstance().getState());
    }

    /**
     * Called by the locker screen on entry: keeps what the host set, tells the host the locker was
     * entered and brings the monitor in line with the stored state.
     */
    public void init() {
        if (callBack != null) {
            callBack.onAppEnter();
        }
        LockServiceManager.getInstance().applyState(LockServiceManager.getInstance().getState());
    }

    public Context getContext() {
        return context;
    }

    public void setPasswordCreated(boolean created) {
        PreferenceManager.getInstance().setPasswordDone(created);
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSmallLogoRes() {
        return smallLogoRes;
    }

    public int getLargeIconRes() {
        return largeIconRes;
    }

    public Class<?> getMainActivity() {
        return mainActivity;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public ILockerCallBack getCallBack() {
        return callBack;
    }
}
