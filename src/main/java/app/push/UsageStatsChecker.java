/*
 * Polls a callback on a Handler. start posts the first check after a delay. Each check that
 * returns false posts the next one periodMs later. A true result ends the chain, and stop removes
 * the pending check.
 */
package app.push;

import android.os.Handler;

/**
 * Asks its callback on the handler every period until the callback answers true or stop() is
 * called.
 */
public class UsageStatsChecker {
    public interface UsageStatsCallback {
        boolean check();
    }

    private final Handler handler;
    private final UsageStatsCallback callback;
    private final long periodMs;
    /**
     * One Runnable instance reposts itself, so removeCallbacks(task) always refers to the pending
     * check.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Only a false answer schedules the next check; true ends the polling with nothing
            // left posted.
            if (!callback.check()) {
                handler.postDelayed(this, periodMs);
            }
        }
    };

    public UsageStatsChecker(Handler handler, UsageStatsCallback callback, long periodMs) {
        this.handler = handler;
        this.callback = callback;
        this.periodMs = periodMs;
    }

    public void start(long delayMs) {
        // Clears any pending check first, so calling start twice leaves one chain instead of two.
        stop();
        handler.postDelayed(task, delayMs);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }
}
