package app.push;

import java.util.concurrent.Executor;

/**
 * Background work: execute runs a task on the shared background queue; of(name) gives the
 * SerialQueue of that name as an Executor, so tasks under one name run one after another.
 */
public class TaskRunner {

    public static void execute(Runnable task) {
        BackgroundExecutor.post(task);
    }

    public static Executor of(final String name) {
        return new Executor() {
            @Override
            public void execute(Runnable task) {
                SerialQueue.get(name).post(task);
            }
        };
    }
}
