package app.push;

/**
 * Stand-in for the app locker's analytics reporter (no analytics service here): it accepts the
 * events and sends nothing.
 */
public class LockStatReporter {

    public static void reportLeaveDialog(String action) {
    }

    public static void reportNoLockedApps() {
    }

    public static void reportPermissionGuide(String state) {
    }

    public static void reportRemindClick(String action) {
    }

    public static void reportRemindShow() {
    }

    public static void reportLockedApps(String json) {
    }

    public static void reportOpenSettings(String state) {
    }

    public static void reportAppStateChanges(String json) {
    }

    public static void reportUsageState(String state) {
    }

    public static void reportUsageTip(String action) {
    }

    public static void reportQuestionTip(String action) {
    }

    public static void reportProtectClick() {
    }
}
