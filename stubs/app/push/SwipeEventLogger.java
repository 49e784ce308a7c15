package app.push;

/**
 * Stand-in for the swipe settings' analytics logger (no analytics service here): it accepts the
 * events and sends nothing.
 */
public class SwipeEventLogger {

    public static void logSettingShown() {
    }

    public static void logEnableSwitchChanged(boolean enabled) {
    }

    public static void logCornerTipCancelled() {
    }

    public static void logCornerTipSwitchedToFloating() {
    }

    public static void logFloatingTipCancelled() {
    }

    public static void logFloatingTipConfirmed() {
    }

    public static void logSetupClicked() {
    }

    public static void logAdvancedSettingClicked() {
    }

    public static void logUsageStatsEnableClicked() {
    }

    public static void logUsageStatsGranted() {
    }

    public static void logTriggerMethodClicked() {
    }

    public static void logTriggerMethodSelected(String method) {
    }

    public static void logActiveAreaPositionClicked() {
    }

    public static void logBottomLeftToggled(boolean on) {
    }

    public static void logBottomRightToggled(boolean on) {
    }

    public static void logEnableSwipeForClicked() {
    }

    public static void logEnableSwipeForSelected(int scope) {
    }

    public static void logAddExceptionClicked() {
    }
}
