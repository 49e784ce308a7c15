package app.push;

import java.util.Map;

/**
 * Stand-in for an analytics reporter (no analytics service here): it accepts the event and sends
 * nothing.
 */
public class StatsReporter3 {

    public static void report(String event, String value, Map<String, String> params) {
    }
}
