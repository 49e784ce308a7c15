package app.push;

/**
 * Stand-in for an analytics reporter (no analytics service here): it accepts the push-click
 * payload and sends nothing.
 */
public class EventReporter {

    public static void report(ObjectWrapper payload) {
    }
}
