package app.push;

import java.util.List;

import dr.security.drlibrary.LibConstants;

/**
 * Stand-in for the scan result page's analytics reporter (no analytics service here): it accepts
 * the events and sends nothing.
 */
public class ScanAnalytics {

    public static void reportPageShow() {
    }

    public static void reportItemClick(LibConstants.AnalyseScanResultEnum item) {
    }

    public static void reportShowItems(List<LibConstants.AnalyseScanResultEnum> items) {
    }

    public static void reportTrojanAction(String action, String result, List<String> packageNames) {
    }

    public static void reportUsageAction(String action) {
    }

    public static void reportOneKeyClick() {
    }

    public static void reportUsageDialog(String action) {
    }
}
