package com.ixvidex.security.entity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.push.ProcessInfo;

/**
 * Holder of the app's shared entity types: the kind of a process (passed as an extra), the rows
 * of a settings screen, the scan statistics and the kinds of queued config tasks.
 */
public class AppEntity {

    /**
     * The job a scan/result page is about. Passed between screens as a Serializable extra; the
     * ordinal is reported to stats.
     */
    public enum ProcessType {
        SECURITY_SCAN, DEEP_SCAN, BATTERY, CLEAN, NOTIFICATION_CLEANER, WIFI, PHONE_BOOST, PRIVACY_CLEAN,
        CPU_COOLER, NOTIFY
    }

    /**
     * Where the permission detail screen was opened from.
     */
    public enum PermissonActivitySourceType {
        NOTIFYCHECK
    }

    /**
     * Kinds of config tasks; TaskManager runs queued tasks in this order.
     */
    public enum TaskType {
        APP_CONFIG, NET_CONNETED, UPDATE_CONFIG, APP_CONF_FILE, AD_CONFIG, PUSH_CONFIG
    }

    /**
     * How a settings row is drawn and what its control is.
     */
    public enum AppSetItemType {
        TOGGLETEMP, TOGGLE, TOGGLECHECK, MORE, MIDTEXT
    }

    /**
     * The gap drawn above a settings row.
     */
    public enum GapType {
        GAPLINE, GPAGROUP, NONE
    }

    /**
     * One row of a settings screen. A negative id means the row has no icon, title or message.
     */
    public static class AppSetItem {
        public int mIconId;
        public AppSetItemType mType;
        public GapType mGapType;
        public int mTitleId;
        public int mMessage;
        public String mDesc;
        public boolean mEnable;

        public static AppSetItem formatItem(int iconId, AppSetItemType type, GapType gapType, int titleId,
                                            int messageId, String desc, boolean enable) {
            AppSetItem item = new AppSetItem();
            item.mIconId = iconId;
            item.mType = type;
            item.mGapType = gapType;
            item.mTitleId = titleId;
            item.mMessage = messageId;
            item.mDesc = desc;
            item.mEnable = enable;
            return item;
        }
    }

    /**
     * A running app in a list of apps to stop: ticked (selected) until the user unticks it. Two
     * wrappers of the same package are equal, so a package is listed once.
     */
    public static class ProcessInfoWrapper {
        public ProcessInfo processInfo;
        public Drawable appIcon;
        public boolean selected = true;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ProcessInfoWrapper)) {
                return false;
            }
            ProcessInfo other = ((ProcessInfoWrapper) o).processInfo;
            return processInfo == null ? other == null
                    : other != null && TextUtils.equals(processInfo.getPackageName(), other.getPackageName());
        }

        @Override
        public int hashCode() {
            return processInfo == null || processInfo.getPackageName() == null ? 0 : processInfo.getPackageName().hashCode();
        }
    }

    /**
     * What the last scan and the jobs done after it found and resolved.
     */
    public static class StatisticResult {
        public int uninstallVirusNum;
        public int ignoreVirusNum;
        public int resolveRiskNum;
        public int browserHistoryNum;
        public int searchHistoryNum;
        public int clipboard;
        public int fondProblemNum;
        public long junkSize;
        public int batteryNum;
        public int boosterNum;
        public int cleanNum;
        public int coolerNum;
    }
}
