package com.ixvidex.security.event;

/**
 * Events of the scan and result screens, posted on the app's event bus.
 */
public class ScanResultEvent {

    /**
     * A job finished: a result page that is already open hides itself.
     */
    public static class HideSafeResultActivity {
    }

    /**
     * The scan results changed: the home screen recomputes the security level.
     */
    public static class HandleDatas {
    }

    /**
     * The result page finished its animation: the home screen restores its background.
     */
    public static class ProcessFinishedChangeBackground {
    }

    /**
     * The home cards should be rebuilt.
     */
    public static class UpdateHomeCardEvent {
    }
}
