/*
 * Push and timer constants shared by PushReceiver and PushService. Every action string is built on
 * AppConstants.actionPrefix, so each app's broadcasts and service intents carry its own namespace.
 * The receiver matches incoming actions against these values and forwards each one to PushService.
 * PushService then either hands it to PushDispatcher or handles a tapped notification. The extra
 * keys name the values that travel with those intents and bundles.
 */
package dr.security.drlibrary.push;

import app.push.AppConstants;

/**
 * here is push  相关常量
 */
public class PushConstants {


    public enum TipType {
        TOAST, DIALOG
    }

    /**
     * push or time主要 AlarmManager  action
     */
    public static class TimeAndPushActions {
        /**
         * - 时间检查startService的action
         */
        public final static String fastTimeCheck = AppConstants.actionPrefix + ".ACTION_FAST_TIME_CHECK";
        /**
         * Each time-check action, fast through slowest, is forwarded by PushReceiver under the
         * same constant. PushService sends the first three to dedicated PushDispatcher methods and
         * the slowest to handleAction.
         */
        public final static String slowTimeCheck = AppConstants.actionPrefix + ".ACTION_SLOW_TIME_CHECK";
        public final static String slowerTimeCheck = AppConstants.actionPrefix + ".ACTION_SLOWER_TIME_CHECK";
        public final static String slowestTimeCheck = AppConstants.actionPrefix + ".ACTION_SLOWEST_TIME_CHECK";

        /**
         * --- push 通知栏  删除 action
         */
        public final static String deletePushAction = AppConstants.actionPrefix + ".ACTION_DELETE_PUSH";
        /**
         * Code that matches these values compares the exact string, ignoring case in PushReceiver,
         * so senders should use the constants rather than retyped text.
         */
        public final static String dangerFoundAction = AppConstants.actionPrefix + ".ACTION_DANGER_FOND";
        public final static String  riskFoundAction= AppConstants.actionPrefix + ".ACTION_RISK_FOND";
        /**
         * These two values are also compared against the PUSH_TYPE extra rather than the intent
         * action. A tapped notification is therefore identified by that extra, whatever action the
         * intent carries.
         */
        public final static String notificationShowAction = AppConstants.actionPrefix + ".NOTIFICATION_SHOW_ACTION";
        public final static String notificationShowPersistAction = AppConstants.actionPrefix + ".NOTIFICATION_SHOW_PERSIST_ACTION";

        public final static String lowPowerAction = AppConstants.actionPrefix + ".ACTION_LOW_POWER";
        public final static String memoryCleanAction = AppConstants.actionPrefix + ".ACTION_MEMORY_CLEAN";
        public final static String junkFoundAction = AppConstants.actionPrefix + ".ACTION_JUNK_FOND";
        public final static String privateCleanAction = AppConstants.actionPrefix + ".ACTION_PRIVATE_CLEAN";
        public final static String promptScanAction = AppConstants.actionPrefix + ".ACTION_PROMT_SCAN";
        public final static String promptLongScanAction = AppConstants.actionPrefix + ".ACTION_PROMT_LONG_SCAN";
        public final static String cpuCoolAction = AppConstants.actionPrefix + ".ACTION_CPU_COOL";
        public final static String appLockerAction = AppConstants.actionPrefix + ".ACTION_APP_LOCKER";
        public final static String appLockerSnooperAction = AppConstants.actionPrefix + ".ACTION_APP_LOCKER_SNOOPER";

        /**
         * Kept with the other notification actions; it is built the same way from the app's action
         * prefix.
         */
        public final static String notifyPersistAction = AppConstants.actionPrefix + ".ACTION_NOTIFY_PERSIST";
    }

    /**
     * push or time辅助 alarmManager  action
     */
    public static class AlarmActions {
        /**
         * Alarm actions reach PushReceiver as broadcasts and are forwarded to PushService with no
         * bundle. PushService passes each one unchanged to PushDispatcher.handleAction.
         */
        public final static String lowPowerAlarm = AppConstants.actionPrefix + ".ACTION_LOW_POWER_ALARM";
        public final static String memoryCleanAlarm = AppConstants.actionPrefix + ".ACTION_MEMORY_CLEAN_ALARM";
        public final static String junkFoundAlarm = AppConstants.actionPrefix + ".ACTION_JUNK_FOND_ALARM";
        public final static String privateCleanAlarm = AppConstants.actionPrefix + ".ACTION_PRIVATE_CLEAN_ALARM";
        public final static String promptScanAlarm = AppConstants.actionPrefix + ".ACTION_PROMT_SCAN_ALARM";
        public final static String promptLongScanAlarm = AppConstants.actionPrefix + ".ACTION_PROMT_LONG_SCAN_ALARM";
        public final static String cpuCoolAlarm = AppConstants.actionPrefix + ".ACTION_CPU_COOL_ALARM";
        public final static String appLockerAlarm = AppConstants.actionPrefix + ".ACTION_APP_LOCKER_ALARM";
        public final static String appLockerSnooperAlarm = AppConstants.actionPrefix + ".ACTION_APP_LOCKER_SNOOPER_ALARM";

    }

    /**
     * Push or time extra keys.
     */
    public static class PushExtraKeys {
        /**
         * Plain static fields, not final. PushReceiver and PushService read and write extras and
         * bundle entries under whatever value these hold when they run.
         */
        public static String pushContentKey = "PUSH_CONTENT";
        /**
         * Read with a default of -1 wherever a push id is looked up, so a missing id shows up as
         * -1.
         */
        public static String pushIdKey = "PUSH_ID";
        /**
         * Used both as an intent extra key in PushReceiver and as a bundle key in PushService. It
         * holds one of the two notification-show values.
         */
        public static String pushTypeKey = "PUSH_TYPE";

        /**
         * Key names for a push start time and an exit-tips time, kept with the other push extras.
         */
        public static String pushStartTimeKey = "PUSH_START_TIME";
        public static String exitTipsTimeKey = "EXIT_TIPS_TIME";

    }

}
