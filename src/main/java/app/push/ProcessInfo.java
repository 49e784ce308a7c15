/*
 * Holds a package name and its label, set once in the constructor; ProcessLister builds these.
 */
package app.push;

/**
 * A running app: its package and label.
 */
public class ProcessInfo {
    private String packageName;
    private String appName;

    public ProcessInfo(String packageName, String appName) {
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
