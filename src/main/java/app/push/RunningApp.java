/*
 * Pairs a package name with its display name; both are set only in the constructor and read
 * through two getters.
 */
package app.push;

/**
 * A running app found by BatteryUtil.scanApps.
 */
public class RunningApp {
    private String packageName;
    private String appName;

    public RunningApp(String packageName, String appName) {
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
