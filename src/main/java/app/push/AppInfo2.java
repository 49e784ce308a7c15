package app.push;

/**
 * A running app found by BatteryUtil.scanApps.
 */
public class AppInfo2 {
    private String packageName;
    private String appName;

    public AppInfo2(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
