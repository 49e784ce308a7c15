package app.push;

import android.content.Context;

/**
 * Stand-in for the app locker's analytics reporter (no analytics service here): it accepts the
 * events and sends nothing.
 */
public class StatisticsReporter {

    public static void reportQuitLock(Context context) {
    }

    public static void reportQuitEvent() {
    }

    public static void reportQuitState() {
    }

    public static void reportSecurityQuestionState(String state) {
    }

    public static void reportUsageSettingJump(String from) {
    }

    public static void reportSettingClick() {
    }

    public static void reportSetPwdShow(String from) {
    }

    public static void reportSetPwdExit(String correct, int mode) {
    }

    public static void reportPwdReset(String mode) {
    }
}
