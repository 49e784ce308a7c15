/*
 * Gathers the app's shared constants in nested static groups: ad slot names, preference and intent
 * keys, result and scan types, Wi-Fi codes and the source codes that tell a job where it was
 * started from. The class has no instances and keeps no state beyond these values and the
 * whiteList set. Several values are built from ApplicationId, so changing it changes every intent
 * action and parameter key at once. The two Wi-Fi enums travel in a Parcel by constant name, so
 * their names act as a stored format.
 */
package com.ixvidex.security.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

public final class Constant {

    /**
     * Read once, when the class loads, from the device the app runs on.
     */
    public static final int API = android.os.Build.VERSION.SDK_INT;
    public static final String ApplicationId = "com.antivirus.booster.smart.security";
    public static final String PGRDApplicationId = ApplicationId + ":pgrd";
    public static final String PR = "DA_";

    /**
     * 24 × 60 × 60 × 1000 gives 86,400,000 milliseconds; the l suffix on the last factor makes the
     * product a long.
     */
    public static final long DAY_TIME_MILIS = 24 * 60 * 60 * 1000l;


    /**
     * Private so the holder is never instantiated; every member is static.
     */
    private Constant() {
    }


    public static final class AD_SLOT_NAME {
        public static final String SLOT_CLEANER = "00201";
        public static final String SLOT_COVER = "00301";
        /**
         * SLOT_RESULT_ONE, TWO, THREE and FOUR all hold "result_page", so they name one slot and
         * cannot be told apart by value.
         */
        public static final String SLOT_RESULT_ONE = "result_page";
        public static final String SLOT_RESULT_Full_SCREEN = "result_int";
        public static final String SLOT_RESULT_TWO = "result_page";
        public static final String SLOT_RESULT_THREE = "result_page";
        public static final String SLOT_SCREEN_AD_ONE = "start_page";
        public static final String SLOT_RESULT_FOUR = "result_page";


        public static final String SLOT_BATTERY_ONE = "00101";
        public static final String SLOT_BATTERY_TWO = "00102";
        public static final String SLOT_BATTERY_THREE = "00103";
        public static final String SLOT_BATTERY_FOUR = "00104";
        public static final String SLOT_BATTERY_FIVE = "00105";
        public static final String SLOT_DEFENDER_ONE = "00401";
        public static final String SLOT_DEFENDER_TWO = "00402";
        public static final String SLOT_HLG_AD_ONE = "62012";
        /**
         * privacy detail page Ad
         **/
        public static final String SLOT_PRIVACY_DETAIL = "privacy_details";

    }

    /**
     * Each key's text is the same as its constant name.
     */
    public static final class TimerIntervalPrefKey {
        public static final String APP_CONFIG_INTERVAL = "APP_CONFIG_INTERVAL";
        public static final String AD_INTERVAL = "AD_INTERVAL";
        public static final String APP_CONF_FILE_INTERVAL = "APP_CONF_FILE_INTERVAL";
        public static final String UPDATE_INTERVAL = "UPDATE_INTERVAL";
    }

    /**
     * Each value is spelled the same as its constant name, so a stored value maps straight back to
     * its constant.
     */
    public static final class ResultType {
        /**
         * 保护中
         */
        public static final String PROTECTION = "PROTECTION";
        /**
         * app 加锁推广 一
         */
        public static final String APPLOCK_ONE = "APPLOCK_ONE";

        /**
         * app 加锁推广 二
         */
        public static final String APPLOCK_TWO = "APPLOCK_TWO";
        /**
         * 漏洞
         **/
        public static final String VULNERABILITY = "VULNERABILITY";
        /**
         * 隐私
         **/
        public static final String PRIVACY = "PRIVACY";
        /**
         * 病毒
         **/
        public static final String VIRUS = "VIRUS";
        /**
         * 木马文件
         **/
        public static final String TROJAN_FILE = "TROJAN_FILE";
        /**
         * 木马程序
         **/
        public static final String TROJAN = "TROJAN";
        /**
         * 垃圾
         **/
        public static final String GARBAGE = "GARBAGE";
        /**
         * 搜索记录
         **/
        public static final String SEARCH = "SEARCH";
        /**
         * 付费扣费
         **/
        public static final String PAY = "PAY";
        /**
         * 权限
         **/
        public static final String PERMISSION = "PERMISSION";
        /**
         * 浏览器记录
         **/
        public static final String BROWSING = "BROWSING";
        /**
         * 应用加锁
         **/
        public static final String APP_LOCK = "APP_LOCK";

        /**
         * 剪切板信息
         **/
        public static final String CLIPBOARD = "CLIPBOARD";

        public static final String USEAGE = "USEAGE";
    }


    public static class WiFiConstants {
        public static final String KEY = "wifi:validate:key";
        public static final String KEY_REPORT = "wifi:report:key";

        /**
         * 无效相关常量
         **/
        public static final int INVALID_NETWORK_ID = -1;
        public static final String INVALID_BSSID = "00:00:00:00:00:00";
        /**
         * -127 lies below the -100 to -55 range set by MIN_RSSI and MAX_RSSI, so it falls outside
         * any reading inside that range.
         */
        public static final int INVALID_RSSI = -127;
        public static final int MAX_PRIORITY = 99999;
        /**
         * Security codes run 0 to 3 in the order none, WEP, PSK, EAP.
         */
        public static final int SECURITY_NONE = 0;
        public static final int SECURITY_WEP = 1;
        public static final int SECURITY_PSK = 2;
        public static final int SECURITY_EAP = 3;

        /**
         * 信号强度
         **/
        public static final int MIN_RSSI = -100;
        /**
         * MIN_RSSI and MAX_RSSI bound the signal scale: -100 is the weak end and -55 the strong
         * end, so a reading of -70 lies between them.
         */
        public static final int MAX_RSSI = -55;


        /**
         * Parcelled by writing name() and reading it back with valueOf, so the constant names are
         * what a parcel stores; renaming or removing a constant makes parcels written earlier fail
         * to read.
         */
        public enum WifiType implements Parcelable {
            /**
             * 未知的
             **/
            UNKNOWN,
            /**
             * 开放的wifi
             **/
            OPEN_WIFI,
            /**
             * 加密的wifi
             **/
            PASSWORD_WIFI,
            /**
             * 已连接的wifi
             */
            CONNECTED_PASSWORD_WIFI;

            @Override
            public int describeContents() {
                // No file descriptors are written, so there are no special contents to report.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name());
            }

            public static final Creator<WifiType> CREATOR = new Creator<WifiType>() {
                @Override
                public WifiType createFromParcel(Parcel in) {
                    // valueOf throws NullPointerException if the parcel holds a null string and
                    // IllegalArgumentException for a name with no matching constant.
                    return WifiType.valueOf(in.readString());
                }

                @Override
                public WifiType[] newArray(int size) {
                    // Required by Parcelable.Creator; returns an array of the requested size with
                    // every slot null.
                    return new WifiType[size];
                }
            };
        }

        /**
         * Parcelled the same way as WifiType, by constant name, with the same failure on an
         * unknown name.
         */
        public enum PskType implements Parcelable {
            UNKNOWN, WPA, WPA2, WPA_WPA2;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name());
            }

            public static final Creator<PskType> CREATOR = new Creator<PskType>() {
                @Override
                public PskType createFromParcel(Parcel in) {
                    return PskType.valueOf(in.readString());
                }

                @Override
                public PskType[] newArray(int size) {
                    return new PskType[size];
                }
            };
        }
    }

    public final static String MOBILE_SPEED = "mobile_speed";
    public final static String IS_SIGNAL_BOOSTED = "is_signal_boosted";
    public final static String IS_WIFI_SAFE = "is_wifi_safe";
    public final static String UPGRADE_SHOW_TIME = "upgrade_show_time";
    public static final String SPEED_TEST_RESULT = "speed_test_result";
    public static final int REQUEST_STATUS_CODE = 3;

    public static final long CONST_SID = 888888;

    /**
     * Every action except INTNT_TYPE is ApplicationId followed by a suffix, so all of them change
     * together if ApplicationId does.
     */
    public static class IntentAction {
        /**
         * intent type MOVE TO applock
         *
         */
        public static final String INTNT_TYPE_OPEN_APPLOCKER = ApplicationId + ".INTNT_TYPE_OPEN_APPLOCKER";

        /**
         * intent type MOVE TO applock catcher
         *
         */
        public static final String INTNT_TYPE_OPEN_APPLOCKER_SNOOPER = ApplicationId + ".INTNT_TYPE_OPEN_APPLOCKER_SNOOPER";
        /**
         * intent type MOVE TO CLOSE LOGO
         *
         */
        public static final String INTNT_TYPE_OPEN_CLOSE_LOGO = ApplicationId + ".INTNT_TYPE_OPEN_CLOSE_LOGO";

        /**
         * intent type MOVE TO rescan
         */
        public static final String INTNT_TYPE_RESCAN = ApplicationId + ".INTNT_TYPE_RESCAN";
        /**
         * intent type MOVE TO recent
         */
        public static final String INTNT_TYPE_OPEN_RECENT = ApplicationId + ".INTNT_TYPE_OPEN_RECENT";
        /**
         * intent type card click
         */
        public static final String INTNT_TYPE_CARD_CLICK = ApplicationId + ".INTNT_TYPE_CARD_CLICK";

        /**
         * 评分悬浮窗
         */
        public static final String INTNT_TYPE_SCORE_DIALOG = ApplicationId + ".INTNT_TYPE_SCORE_DIALOG";

        /**
         * intent type
         */
        public static String INTNT_TYPE = "INTNT_TYPE";

        /**
         * 开屏广告展示
         */
        public static final String INTNT_TYPE_SCREEN_AD_SHOW = ApplicationId + ".screen_ad";
    }

    public static class ProcessKey {

        /**
         * Source codes run from 100 to 119 with 116 unused and no two sharing a value, so each
         * code picks out one entry point; persistPush is 115 although it is listed first.
         */
        public static class ProcessTypeFromSource {
            public static int persistPush = 115;
            // 推送
            public static int frompush = 100;
            public static int fromhome = 101;
            //结果页面GeneralCard
            public static int fromGeneralCard = 102;
            public static int fromsidebar = 103;
            public static int fromResultRescan = 104;
            //功能页面入口卡片
            public static int fromFunctionCard = 105;
            //首页相关卡片
            public static int fromHomeCard = 118;
            public static int fromHomeDilog = 106;
            public static int fromDialog = 119;
            //首页applock的入口
            public static int fromHomeApplockEntrance = 117;
            public static int fromHomeTipDilog = 107;
            public static int fromScanResultUsageCard = 108;
            //结果页面的卡片
            public static int fromResultCard = 109;
            //结果页面的卡片
            public static int fromResultCommonCard = 110;
            public static int fromResultKillSelf = 111;
            public static int notifyAuto = 112;
            //oneTap
            public static int oneTap = 113;
            public static int fromHomeHomeCard = 114;


        }

        public static String ProcessTypeSource = "ProcessTypeSource";

        public static String ProcessType = "ProcessType";
        public static String DoneWithType = "DoneWithType";

        public static class CpuClean {
            public static String CPUTempRature = "CPUTempRature";
            public static String CPUDropedTempRature = "CPUDropedTempRature";
        }

        public static class PrivacyClean {
            public static String CleanCount = "CleanCount";
        }

        public static class PhoneBoost {
            public static String UseMemory = "UseMemory";
            public static String CleanSpace = "CleanSpace";
        }

        public static class Booster {
            /**
             * The text "BoostCleanSpace" differs from PhoneBoost.CleanSpace, so the two keys stay
             * distinct even when both are used together.
             */
            public static String CleanSpace = "BoostCleanSpace";
        }


        public static class Battery {
            public static String BatteryScanType = "BatteryScanType";

            /**
             * 休眠节约时间 H.
             */
            public static String SaveTimeHour = "SaveTimeHour";

            /**
             * 休眠节约时间 min.
             */
            public static String SaveTimeMinute = "SaveTimeMinute";

            /**
             * 每天节约时间 h
             */
            public static String PhoneTimeOn = "PhoneTimeOn";

            /**
             * 视频优化节约时间 s
             */
            public static String VidioTimeOn = "VidioTimeOn";

            /**
             * wifi优化节约时间 s
             */
            public static String WifiTimeOn = "WifiTimeOn";


        }

    }


    /**
     * A plain enum with no Parcelable support, unlike the Wi-Fi enums; ordinal() follows
     * declaration order, so reordering the constants changes every ordinal.
     */
    public enum ScanType {
        /**
         * 木马病毒
         */
        VIRUS,
        PRIVATE,
        /**
         * 浏览器记录
         **/
        BROWSER,
        /**
         * 剪切板
         **/
        CLIPBOARD,
        /**
         * 存储卡
         **/
        SDCARD,
        /**
         * 垃圾
         **/
        GARBAGE

    }

    /**
     * SECURTITY, SINGAL and SPEED are the consecutive codes 0 to 2, while TO_USAGE sits far apart
     * at 12345.
     */
    public static final int SECURTITY = 0;
    public static final int SINGAL = 1;
    public static final int SPEED = 2;
    public static final int TO_USAGE = 12345;

    /**
     * Filled by an instance initializer of an anonymous HashSet subclass and holds one package
     * name once the class loads; contains checks use exact, case-sensitive string equality.
     */
    public static final HashSet<String> whiteList = new HashSet<String>() {
        {
            add("com.wifimaster.network.speedtest");
        }
    };


    public static final class AppPrefKey {
        /**
         * 第一次安装application 的时间点
         */
        public static final String APP_INSTALL_TIME = "APP_INSTALL_TIME";
        public static final String APP_SCAN_TIME = "APP_SCAN_TIME";
        public static final String APP_SCAN_PAY_TIME = "APP_SCAN_PAY_TIME";
        /**
         * 病毒数据为扫描时间
         */
        public static final String APP_SCAN_VIRUS_TIME = "APP_SCAN_VIRUS_TIME";
        /**
         * 垃圾处理
         */
        public static final String APP_SCAN_JUNK_TIME = "APP_SCAN_JUNK_TIME";
        public static final String APP_PAY_SCAN_TIME_REAL = "APP_PAY_SCAN_TIME_REAL";
        public static final String APP_MAIN_PAY_TIPS_SHOW_TIME = "APP_MAIN_PAY_TIPS_SHOW_TIME";


    }

    public static final class Pref {

        public static final String PREF_FILE_NAME = "myanalytics";

        public static final String PREF_LAST_UPLOAD_EVENT_TIME
                = "last_upload_event_time";

        /**
         * 清理完成推广广告展示的间隔
         */
        public static final String PROMOTE_AD_TIME_STEP = "promote_ad_time";

        /**
         * 心跳包上传
         */
        public static final String HEARTBEAT_TIME = "heartbeat_time";
        /**
         * 电池清理上报时间
         */
        public static final String BATTERY_CLEAN_TIME = "battery_clean_time";
        /**
         * 安装后首次扫描时间
         */
        public static final String FIRST_SCAN_TIME = "FIRST_SCAN_TIME";
        /**
         * 是否展示过加载页引导
         */
        public static final String IS_FIRST_LAUNCH = "first_launch";
        /**
         * 是否是第一次启动Main页面
         */
        public static final String IS_FIRST_LAUNCH_MAIN = "first_launch_main";

        public static final String SCORE_VALID_TIMES = "SCORE_VALID_TIMES";
        public static final String IS_ALREADY_SCORE = "IS_ALREADY_SCORE";
        public static final String SCORE_TIME = "score_time";
        /**
         * The text "heart_beat_time" differs from HEARTBEAT_TIME's "heartbeat_time" by an
         * underscore, so the two are separate keys.
         */
        public static final String PREF_HEART_BEAT_TIME
                = "heart_beat_time";


        public static final String PREF_LAST_CHECK_DB_SPACE_TIME
                = "last_check_db_space_time";

        // one_tap sticker
        public static final String IS_VALID_TO_COUNT = "IS_VALID_TO_COUNT";
        /**
         * The stored text is ONE_TAP_CREATED rather than the constant's name, so data saved under
         * this key appears under that text.
         */
        public static final String IS_ONE_TAP_SHOWED = "ONE_TAP_CREATED";
        public static final String ONE_TAP_SHOW_TIME = "ONE_TAP_SHOW_TIME";
        public static final String FIRST_LAUNCH_TIME = "first_launch_time";


        /**
         * 全屏广告最近一次展示的时间
         */
        public static final String SCREEN_AD_SHOW_TIME = "SCREEN_AD_SHOW_TIME";

        public static final String PREF_REFERRER = "referrer";
        public static final String PREF_LAST_UPLOAD_INFO_DAY = "last_upload_info_day";
    }


    public static class Params {
        /**
         * Prefixed with ApplicationId like the intent actions, so it changes along with them.
         */
        public static final String PARAMS_QUESTION_NUM = ApplicationId + ".PARAMS_QUESTION_NUM";
    }

    /**
     * How a result page was reached: after a job that was done now (SCANED), or with nothing to do
     * because it was done a short while ago (EMPTY).
     */
    public enum DoneWithType {
        EMPTY, SCANED
    }
}
