/*
 * Maps the app's cloud feature configuration from JSON with Gson, each key named by
 * @SerializedName. Nested sections are static nested classes or separate classes. Most have a
 * getter that replaces a missing section with a default-constructed one and stores it, so later
 * calls and other callers share that instance. Several getters also raise values below a floor and
 * store the raised value, so the first read changes the object. isValid accepts every instance.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import dr.security.drlibrary.LibConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能配置信息
 */

public class CloudConfig implements Validatable {

    @SerializedName("scoreConfig")
    ScoreConfig scoreConfig;

    @SerializedName("pop")
    private PopConfig pop;

    @SerializedName("upgradeConfig")
    UpgradeConfig upgradeConfig;

    @SerializedName("clean_config")
    public CleanConfig cleanConfig;

    @SerializedName("push")
    public PushConfig push;


    @SerializedName("sample_rate")
    public float sampleRate = 0.5f;


    @SerializedName("guid_clean")
    public String guidClean = "com.example.cleaner";

    @SerializedName("hide_icon")
    public boolean hideIcon = false;

    @SerializedName("is_old_main")
    public boolean isOldMain = false;

    @SerializedName("ad_appwal")
    public String adAppwall = "YOUR_APPWALL_ID";

    @SerializedName("appwall_open")
    public boolean appwallOpen = true;

    @SerializedName("ad_preload")
    public boolean adPreload = true;

    @SerializedName("protocolUrl")
    public ProtocolUrlConfig protocolUrl;

    @SerializedName("consts")
    public ConstsConfig consts;

    @SerializedName("interval")
    public IntervalConfig interval;

    @SerializedName("open_persist_notity")
    public boolean openPersistNotify = true;

    @SerializedName("is_loadding_start")
    public boolean isLoaddingStart = false;

    @SerializedName("usage_open")
    public boolean usageOpen = true;

    @SerializedName("fastcharge_guid_open")
    public boolean fastchargeGuidOpen = true;

    @SerializedName("scan_applock_open")
    public boolean scanApplockOpen = true;

    /**
     * Defaults to 5 * 60 = 300 and is returned unchanged by getJunkScanInterval.
     */
    @SerializedName("junkScanInterval")
    public long junkScanInterval = 5 * 60L;

    @SerializedName("dangerCard")
    private DangerCardConfig dangerCard;

    @SerializedName("applockTipDialogConfig")
    private ApplockTipDialogConfig applockTipDialogConfig;

    @SerializedName("version")
    public long version = 1L;

    @SerializedName("segment_id")
    public String segmentId = "";

    @SerializedName("notifiactionCleanerConfig")
    private NotificationCleanerConfig notificationCleanerConfig;

    @SerializedName("oneTap")
    private OneTapConfig oneTap;

    @SerializedName("transitionPageConfig")
    private TransitionPageConfig transitionPageConfig;

    @SerializedName("filter_brand")
    public List<String> filterBrands;

    @SerializedName("adConfig")
    public AdConfig adConfig;


    public CloudConfig() {
    }

    @Override
    public boolean isValid() {
        return true;
    }


    /**
     * With no interval section these fall back to 0, 1 and 1. Once a section exists, whether from
     * the payload or from getInterval, missing keys read as 0, so getRecloseTime then returns 0
     * instead of 1.
     */
    public long getReopenTime(){
        return interval == null ? 0 : interval.reopenTime;
    }

    public long getRecloseTime(){
        return interval == null ? 1 : interval.recloseTime;
    }

    public long getHideDelayTime(){
        return interval == null ? 1 : interval.hideDelayTime;
    }


    public boolean isUsageOpen() {
        return usageOpen;
    }

    public boolean isHideIcon() {
        return hideIcon;
    }

    public long getJunkScanInterval() {
        return junkScanInterval;
    }

    public boolean isOpenPersistNotify() {
        return openPersistNotify;
    }

    /**
     * A null list is replaced by six built-in manufacturer names and stored. A list from the
     * payload, even an empty one, is returned as is.
     */
    public List<String> getFilterBrands() {
        if (null == filterBrands) {
            filterBrands = new ArrayList<>();
            filterBrands.add("HUAWEI");
            filterBrands.add("HONOR");
            filterBrands.add("OPPO");
            filterBrands.add("VIVO");
            filterBrands.add("XIAOMI");
            filterBrands.add("GIONEE");
        }
        return filterBrands;
    }

    public ConstsConfig getConsts() {
        if (consts == null) {
            consts = new ConstsConfig();
        }
        return consts;
    }

    public ProtocolUrlConfig getProtocolUrl() {
        if (protocolUrl == null) {
            protocolUrl = new ProtocolUrlConfig();
        }
        return protocolUrl;
    }

    public IntervalConfig getInterval() {
        if (interval == null) {
            interval = new IntervalConfig();
        }
        return interval;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public CleanConfig getCleanConfig() {
        if (cleanConfig == null) {
            cleanConfig = new CleanConfig();
        }
        return cleanConfig;
    }

    public PushConfig getPush() {
        if (null == push) {
            push = new PushConfig();
        }
        return push;
    }

    public PopConfig getPop() {
        if (null == pop) {
            pop = new PopConfig();
        }
        return pop;
    }

    public UpgradeConfig getUpgradeConfig() {
        if (null == upgradeConfig) {
            upgradeConfig = new UpgradeConfig();
        }
        return upgradeConfig;
    }

    public ScoreConfig getScoreConfig() {
        if (null == scoreConfig) {
            scoreConfig = new ScoreConfig();
        }

        return scoreConfig;
    }

    public ApplockTipDialogConfig getApplockTipDialogConfig() {
        if (null == applockTipDialogConfig) {
            applockTipDialogConfig = new ApplockTipDialogConfig();
        }

        return applockTipDialogConfig;
    }

    public DangerCardConfig getDangerCard() {
        if (null == dangerCard) {
            dangerCard = new DangerCardConfig();
        }
        return dangerCard;
    }

    public NotificationCleanerConfig getNotificationCleanerConfig() {
        if (null == notificationCleanerConfig) {
            notificationCleanerConfig = new NotificationCleanerConfig();
        }
        return notificationCleanerConfig;
    }

    public OneTapConfig getOneTap() {
        if (null == oneTap) {
            oneTap = new OneTapConfig();
        }
        return oneTap;
    }

    public TransitionPageConfig getTransitionPageConfig() {
        if (null == transitionPageConfig) {
            transitionPageConfig = new TransitionPageConfig();
        }
        return transitionPageConfig;
    }

    /**
     * The sections are static nested classes, so Gson builds them through their constructors and a
     * key missing from the payload keeps its field default.
     */
    public static class TransitionPageConfig {

        @SerializedName("isProgressAvailable")
        private boolean progressAvailable = false;

        @SerializedName("pageShowTime")
        private long pageShowTime = 3 * 1000;//过渡页展示时间

        public boolean isProgressAvailable() {
            return progressAvailable;
        }

        public long getPageShowTime() {
            return pageShowTime;
        }
    }

    public static class OneTapConfig {

        @SerializedName("isEnable")
        private boolean enable = true;

        @SerializedName("OneTapVersion")
        private long oneTapVersion = 0;

        public boolean isEnable() {
            return enable;
        }

        public long getOneTapVersion() {
            return oneTapVersion;
        }
    }


    public static class NotificationCleanerConfig {

        @SerializedName("isEnable")
        private boolean enable = true;

        @SerializedName("isNavNeedShow")
        private boolean navNeedShow = true;

        @SerializedName("isCardNeedShow")
        private boolean cardNeedShow = true;


        public boolean isNavNeedShow() {
            return navNeedShow;
        }

        public boolean isCardNeedShow() {
            return cardNeedShow;
        }

        public boolean isEnable() {
            return enable;
        }
    }


    /**
     * Without the key, needShow stays false, and the same holds for every flag in
     * ApplockTipDialogConfig and ScoreConfig.
     */
    public static class DangerCardConfig {

        @SerializedName("isNeedShow")
        private boolean needShow;

        public boolean isNeedShow() {
            return needShow;
        }
    }

    public static class ApplockTipDialogConfig {

        @SerializedName(value = "isNewInstallShow")
        private boolean newInstallShow;

        @SerializedName("isNeedShow")
        private boolean needShow;

        @SerializedName("timeInterval")
        private long timeInterval;

        public boolean isNewInstallShow() {
            return newInstallShow;
        }

        public boolean isNeedShow() {
            return needShow;
        }

        public long getTimeInterval() {
            return timeInterval;
        }
    }


    /**
     * Several limits are read through getters that enforce floors: a value below the floor,
     * including a missing key read as 0, is replaced and stored. Example: a clean_limit of 3600000
     * reads as 86400000, the millisecond count of one day (24 * 60 * 60 * 1000).
     */
    public static class ScoreConfig {

        @SerializedName("isAvailable")
        private boolean available;

        @SerializedName("isFirstDayShow")
        private boolean firstDayShow;

        @SerializedName("timeInterval")
        private long timeInterval;

        @SerializedName("valid_times_limit")
        private int validTimesLimit;

        /**
         * Returned without a floor, so a missing key gives 0; the same applies to safeScanLimit.
         */
        public int getValidTimesLimit() {
            return validTimesLimit;
        }

        @SerializedName("safe_scan_limit")
        private int safeScanLimit;

        public int getSafeScanLimit() {
            return safeScanLimit;
        }

        @SerializedName("battery_scan_limit")
        private int batteryScanLimit;

        /**
         * Floor of 60: a missing key and a value of 45 both return 60, while 90 is kept.
         */
        public int getBatteryScanLimit() {
            if (batteryScanLimit < 60) {
                batteryScanLimit = 60;
            }
            return batteryScanLimit;
        }

        @SerializedName("clean_limit")
        private long cleanLimit;

        // 不足一天（毫秒）时按一天计
        public long getCleanLimit() {
            if (cleanLimit < 24 * 60 * 60 * 1000L) {
                cleanLimit = 24 * 60 * 60 * 1000L;
            }
            return cleanLimit;
        }

        @SerializedName("cpu_cool_limit")
        private int cpuCoolLimit;

        /**
         * Floor of 2, so 0 or 1 read as 2.
         */
        public int getCpuCoolLimit() {
            if (cpuCoolLimit < 2) {
                cpuCoolLimit = 2;
            }
            return cpuCoolLimit;
        }

        @SerializedName("boost_limit")
        private long boostLimit;

        /**
         * Unlike getCleanLimit, the test is <=, so exactly one day is rewritten with the same
         * value. The result matches getCleanLimit for every input.
         */
        public long getBoostLimit() {
            if (boostLimit <= 24 * 60 * 60 * 1000L) {
                boostLimit = 24 * 60 * 60 * 1000L;
            }
            return boostLimit;
        }

        public boolean isAvailable() {
            return available;
        }

        /**
         * Uses the same one-day floor as getCleanLimit, while UpgradeConfig's timeInterval is
         * returned without a floor.
         */
        public long getTimeInterval() {
            if (timeInterval < 24 * 60 * 60 * 1000L) {
                timeInterval = 24 * 60 * 60 * 1000L;
            }
            return timeInterval;
        }

        public boolean isFirstDayShow() {
            return firstDayShow;
        }
    }


    /**
     * Missing keys leave version at 1, the strings null and the flags false, so getVersionName and
     * getUpgradeContent can return null.
     */
    public static class UpgradeConfig {

        @SerializedName("version")
        private long version = 1L;

        @SerializedName("versionName")
        private String versionName;

        @SerializedName("upgradeContent")
        private String upgradeContent;

        @SerializedName("isAvailable")
        private boolean available;

        @SerializedName("timeInterval")
        private long timeInterval;

        @SerializedName("isUpgradContentAvailable")
        private boolean upgradContentAvailable;

        public boolean isAvailable() {
            return available;
        }

        public boolean isUpgradContentAvailable() {
            return upgradContentAvailable;
        }

        public String getVersionName() {
            return versionName;
        }

        public long getVersion() {
            return version;
        }

        public long getTimeInterval() {
            return timeInterval;
        }

        public String getUpgradeContent() {
            return upgradeContent;
        }
    }


    /**
     * usageInterval defaults to 24 * 3600 * 1000 = 86400000, usageFirstInterval to 86400 and
     * reportSampleRate to 5; only usageInterval has a floor.
     */
    public static class ConstsConfig {

        // 搜集使用时长的间隔
        @SerializedName("usageInterval")
        public Integer usageInterval = 24 * 3600 * 1000;

        // 客户端第一次安装后上报统计的间隔
        @SerializedName("usagefirstInterval")
        public Integer usageFirstInterval = 86400;
        @SerializedName("report_sample_rate")
        public Integer reportSampleRate = 5;

        public Integer getUsageInterval() {
            // Zero or negative values are replaced by a week in milliseconds, like the field
            // default of a day, and stored.
            if (usageInterval <= 0) {
                // 7 * 24 * 3600 * 1000 = 604800000 is still below the int maximum of 2147483647,
                // so this int arithmetic does not overflow.
                usageInterval = 7 * 24 * 3600 * 1000;
            }
            return usageInterval;
        }
    }

    /**
     * feedback and adAppDomain have no defaults and are resolved at read time by their getters.
     * Only the staticsUrl fallback is stored back into the field.
     */
    public static class ProtocolUrlConfig {
        @SerializedName("feedback")
        public String feedback;

        @SerializedName("ad_app_domain")
        public String adAppDomain;

        @SerializedName("guid_facebook")
        public String guidFacebook = "https://www.facebook.com/example-page/";

        @SerializedName("statics_url")
        public String staticsUrl = "";

        public String getGuidFacebook() {
            return guidFacebook;
        }

        public String getStaticsUrl() {
            // An empty or null value is replaced by the library's API base URL and stored, so
            // later reads skip the check.
            if (TextUtils.isEmpty(staticsUrl)) {
                staticsUrl = LibConstants.ApiUrls.apiBaseUrl;
            }
            return staticsUrl;
        }

        public String getConfigUrl(Context context) {
            // The region check comes first, so in that region the payload's ad_app_domain is
            // ignored and a fixed address is returned. Elsewhere an empty domain falls back to a
            // fixed default.
            if (RegionUtil.isChinaRegion(context)) {
                return "http://203.0.113.1:15580";
            } else if (TextUtils.isEmpty(adAppDomain)) {
                return "http://config.adserver.example";
            } else {
                return adAppDomain;
            }
        }

        public String getFeedbackUrl() {
            // A null or empty feedback falls back to a fixed address, which is not stored.
            return TextUtils.isEmpty(feedback) ? "http://aconf.adserver.example/apps/feedback/add" : feedback;
        }
    }


    /**
     * autoClose defaults to 7000 and has no CloudConfig accessor. The other three fields are read
     * through CloudConfig's interval getters.
     */
    public static class IntervalConfig {

        @SerializedName("auto_close")
        public long autoClose = 7000;

        @SerializedName("reopen_time")
        public long reopenTime;

        @SerializedName("hide_delay_time")
        public long hideDelayTime;


        @SerializedName("reclose_time")
        public long recloseTime;

    }

    /**
     * adPages, hlgAd and screenAd have lazy getters that store defaults. nativeAd and promoteAd
     * are read directly and stay null when their keys are missing.
     */
    public static class AdConfig {

        @SerializedName("nativeAd")
        public NativeAdConfig nativeAd;

        @SerializedName("adpage")
        public List<AdSlot> adPages;

        /**
         * Keyed by whatever strings the payload uses, with Gson building a PromoteAdConfig for
         * each value.
         */
        @SerializedName("promoteAd")
        public Map<String,PromoteAdConfig> promoteAd;

        @SerializedName("hlgAd")
        public HlgAdConfig hlgAd;

        @SerializedName("screenAd")
        public ScreenAdConfig screenAd;

        /**
         * An absent list becomes an empty list stored in adPages, so callers can iterate without a
         * null check.
         */
        public List<AdSlot> getAdPageList(){
            if(adPages == null){
                adPages = new ArrayList<>();
            }
            return adPages;
        }

        public HlgAdConfig getHlgAd() {
            if(hlgAd == null){
                hlgAd =  new HlgAdConfig();
            }
            return hlgAd;
        }

        public ScreenAdConfig getScreenAd() {
            if(screenAd == null){
                screenAd =  new ScreenAdConfig();
            }
            return screenAd;
        }


        /**
         * Every field defaults to 0 when absent, and min and max are returned exactly as parsed.
         */
        public static class ScreenAdConfig{
            /** 屏保界面倒计时时间*/
            @SerializedName("pageCountDown")
            private long pageCountDown;
            /** 屏保广告预加载倒计时时间*/
            @SerializedName("adCountDown")
            private long adCountDown;
            @SerializedName("timeInterval")
            private long timeInterval = 0;
            @SerializedName("minInterval")
            private long minInterval;
            @SerializedName("maxInterval")
            private long maxInterval;
            /** 获取屏保界面倒计时时间*/
            public long getPageCountDown(){
                return pageCountDown;
            }
            /** 获取屏保广告预加载倒计时时间*/
            public long getAdCountDown(){
                return adCountDown;
            }

            public long getMinInterval() {
                return minInterval;
            }

            public long getMaxInterval() {
                return maxInterval;
            }

        }

        public static class HlgAdConfig{
            @SerializedName("isAvailable")
            private boolean available;

            /**
             * Boxed, so an explicit JSON null yields a null Integer instead of the default 0.
             */
            @SerializedName("showInterval")
            private Integer showInterval = 0;

            public boolean isAvailable() {
                return available;
            }

            public Integer getShowInterval() {
                return showInterval;
            }
        }


        public static class PromoteAdConfig{

            @SerializedName("packageName")
            private String packageName;

            @SerializedName("appVersion")
            private int appVersion;

            public int getAppVersion() {
                return appVersion;
            }

            public String getPackageName() {
                return packageName;
            }
        }


        public static class NativeAdConfig{

            @SerializedName("isAvailable")
            private boolean available;

            /**
             * Has no default, so a missing topLimit returns null rather than 0.
             */
            @SerializedName("topLimit")
            private Integer topLimit;

            @SerializedName("isFirstTimeShow")
            private boolean firstTimeShow;

            @SerializedName("positionInElse")
            private String positionInElse; //广告位id

            @SerializedName("positionInScan")
            private String positionInScan; //广告位id

            public boolean isAvailable() {
                return available;
            }

            public Integer getTopLimit() {
                return topLimit;
            }

            public boolean isFirstTimeShow() {
                return firstTimeShow;
            }

            public String getPositionInElse() {
                return positionInElse;
            }

            public String getPositionInScan() {
                return positionInScan;
            }
        }
    }

    /**
     * One ad page entry: a missing isAvailable keeps it enabled, and a missing showInterVal gives
     * 0.
     */
    public static class AdSlot {

        @SerializedName("slot")
        public String slot;

        @SerializedName("isAvailable")
        public boolean available = true;

        @SerializedName("showInterVal")
        public long showInterval = 0;
    }


}
