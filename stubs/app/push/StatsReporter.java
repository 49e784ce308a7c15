package app.push;

import java.util.List;

import dr.security.drlibrary.LibConstants;

/**
 * Stand-in for the home and cleaner screens' analytics reporter (no analytics service here): it
 * accepts the events and sends nothing.
 */
public class StatsReporter {

    public static void onMainCardClick(LibConstants.AnalyseMainCardEnum card) {
    }

    public static void reportAnalyse(List<LibConstants.AnalyseMainCardEnum> cards) {
    }

    public static void reportScanInfo(String json) {
    }

    public static void reportSplashShow() {
    }

    public static void reportHomeOpen() {
    }

    public static void reportSecurityLevel(String level) {
    }

    public static void reportNavigate(String item) {
    }

    public static void reportLockerTip(String state) {
    }

    public static void reportLockerTipAction(String action) {
    }

    public static void reportNotifyStatus(String state) {
    }

    public static void reportInterrupt() {
    }

    public static void reportInterruptCancel() {
    }

    public static void reportClose() {
    }

    public static void reportBoostInfo(String json) {
    }

    public static void reportScanResult(String json) {
    }

    public static void reportBack() {
    }

    public static void reportCleanClick() {
    }
}
