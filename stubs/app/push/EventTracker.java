package app.push;

import android.content.Context;

import com.lorbevik.applock.Iterface.ILockerStatics;

/**
 * Stand-in for the app locker's event tracker (no analytics service here): it keeps the host's
 * sink and accepts the events, sending nothing.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    private ILockerStatics statics;

    public static EventTracker getInstance() {
        return instance;
    }

    public void init(Context context, ILockerStatics statics) {
        this.statics = statics;
    }

    public void logEventWithSource(String event, String value, String source) {
    }

    public void logEvent(String event, String value) {
    }

    public void onEvent(String event, String value) {
    }
}
