package app.push;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Named serial background queues. One name is one queue: get and createQueue return the same
 * object for the same name. A queue starts its thread on start or on the first post, so work
 * posted before start still runs. quit (or cancel) drops the work not yet begun and stops the
 * thread; the next start or post starts a new one. Work that touches views must go back to the
 * main thread itself (a Handler on the main looper).
 */
public class SerialQueue {
    private static final Map<String, SerialQueue> queues = new HashMap<>();

    private final String name;
    private ThreadPoolExecutor executor;

    private SerialQueue(String name) {
        this.name = name;
    }

    public static synchronized SerialQueue get(String name) {
        SerialQueue queue = queues.get(name);
        if (queue == null) {
            queue = new SerialQueue(name);
            queues.put(name, queue);
        }
        return queue;
    }

    public static SerialQueue createQueue(String name) {
        return get(name);
    }

    public synchronized void start() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, name);
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
        }
    }

    public synchronized void post(Runnable task) {
        start();
        executor.execute(task);
    }

    public synchronized void quit() {
        if (executor != null) {
            executor.getQueue().clear();
            executor.shutdown();
            executor = null;
        }
    }

    public void cancel() {
        quit();
    }
}
