package app.push;

import android.content.Context;

import com.lorbevik.applock.Iterface.ILockerStatics;

/**
 * Stand-in for the app locker's analytics tracker (no analytics service here): it takes the
 * app's sink, accepts the events and sends nothing.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void init(Context context, ILockerStatics statics) {
    }

    public void logEvent(String event, String value) {
    }

    public void logEventWithSource(String event, String value, String source) {
    }

    public void onEvent(String event, String value) {
    }
}
