package app.push;

import java.util.List;

import dr.security.drlibrary.LibConstants;

/**
 * Stand-in for the result page's analytics reporter (no analytics service here): it accepts the
 * events and sends nothing.
 */
public class ResultStatsReporter {

    public static void onDealResultClick(LibConstants.AnalyseDealResultEnum card) {
    }

    public static void reportAnalyse(List<LibConstants.AnalyseDealResultEnum> cards) {
    }

    public static void reportScanType(int type, int source) {
    }

    public static void reportEvent(String event) {
    }
}
