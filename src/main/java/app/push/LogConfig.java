package app.push;

/**
 * Log switch of Logger (and the loggers LoggerFactory gives).
 */
public class LogConfig {
    static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
