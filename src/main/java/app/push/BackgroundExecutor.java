package app.push;

/**
 * Runs startup work off the main thread, in order, on the "background" SerialQueue.
 */
public class BackgroundExecutor {

    public static void post(Runnable task) {
        SerialQueue.get("background").post(task);
    }
}
