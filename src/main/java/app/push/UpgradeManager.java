package app.push;

import android.content.Context;

/**
 * Tells from the config's upgradeConfig whether a newer version than the installed one is out,
 * and whether the upgrade dialog may show (enabled, and its interval passed since it last showed).
 */
public class UpgradeManager {
    private static UpgradeManager instance;
    private final Context context;

    private UpgradeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpgradeManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UpgradeManager(context);
        }
        return instance;
    }

    public CloudConfig.UpgradeConfig getUpgradeConfig() {
        return ConfigManager.getConfig(context).getUpgradeConfig();
    }

    public boolean hasUpdate() {
        return getUpgradeConfig().isAvailable() && getNewVersion() > getInstalledVersion();
    }

    public long getNewVersion() {
        return getUpgradeConfig().getVersion();
    }

    public boolean isDialogEnabled() {
        return getUpgradeConfig().isUpgradContentAvailable();
    }

    /**
     * True once the config's interval has passed since the dialog last showed; the show time is
     * then recorded.
     */
    public boolean isNeedShowDialog() {
        long now = System.currentTimeMillis();
        long last = AppSettings.getInstance().getLongValue("UPGRADE_DIALOG_SHOW_TIME", 0L);
        if (now - last < getUpgradeConfig().getTimeInterval()) {
            return false;
        }
        AppSettings.getInstance().setLong("UPGRADE_DIALOG_SHOW_TIME", now);
        return true;
    }

    private long getInstalledVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
