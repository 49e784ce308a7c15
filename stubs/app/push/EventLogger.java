package app.push;

import android.content.Context;

import com.common.lib.analyse.IStatics;

/**
 * Stand-in for the analytics library's event logger (no analytics service here): it accepts the
 * events and pages and sends nothing.
 */
public class EventLogger {
    private static final EventLogger instance = new EventLogger();

    public static EventLogger getInstance() {
        return instance;
    }

    public void init(Context context, IStatics statics) {
    }

    public void logEvent(String event) {
    }

    public void logEvent(String event, int value) {
    }

    public void logEvent(String event, String value) {
    }

    public void logEvent(String event, String value, long count) {
    }

    public void logValue(String event, String value) {
    }

    public void logPage(String page) {
    }

    public void logPageStart(String page) {
    }

    public void logPageStop(String page) {
    }
}
