package app.push;

import java.util.Map;

/**
 * Stand-in for the notification cleaner's analytics reporter (no analytics service here): it
 * accepts the event and sends nothing.
 */
public class NotificationStatsReporter {

    public static void report(String event, String value, Map<String, String> params) {
    }
}
