package app.push;

/**
 * Debug switch of the notification cleaner's log (NotifyCleanerLog).
 */
public class DebugConfig {
    static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
