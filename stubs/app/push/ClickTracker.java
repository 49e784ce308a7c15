package app.push;

/**
 * Stand-in for an analytics reporter (no analytics service here): it accepts the event and sends
 * nothing.
 */
public class ClickTracker {

    public static void trackBackClick() {
    }
}
