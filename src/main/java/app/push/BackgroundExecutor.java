package app.push;

/**
 * Runs startup work off the main thread, in order, on the "background" queue of TaskRunner3.
 */
public class BackgroundExecutor {

    public static void post(Runnable task) {
        TaskRunner3.get("background").post(task);
    }
}
