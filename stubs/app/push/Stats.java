package app.push;

import java.util.Map;

/**
 * Stand-in for the analytics SDK (no analytics service here): it accepts the events, pages and
 * fragments and sends nothing.
 */
public class Stats {

    public static void sendEvent(String main, String sub, Long value, Map<String, Object> params) {
    }

    public static void sendEvent(String category, String subCategory, String label, Long count,
                                 Map<String, Object> params) {
    }

    public static void sendCountEvent(String category, String subCategory, long count) {
    }

    public static void sendCountEvent(String category, String subCategory, String label, long count) {
    }

    public static void sendActionEvent(String category, String subCategory) {
    }

    public static void sendNamedEvent(String name, String value) {
    }

    public static void onEvent(String event) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onFragmentStart(android.app.Fragment fragment) {
    }

    public static void onFragmentStop(android.app.Fragment fragment) {
    }

    public static void onFragmentStart(android.support.v4.app.Fragment fragment) {
    }

    public static void onFragmentStop(android.support.v4.app.Fragment fragment) {
    }
}
