package app.push;

/**
 * Stand-in for the analytics tracker's settings (no analytics service here): it takes the
 * tracking id and sends nothing.
 */
public class TrackerConfig {

    public static void setTrackingId(String trackingId) {
    }
}
