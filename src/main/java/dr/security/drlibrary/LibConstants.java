package dr.security.drlibrary;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.push.AppConstants;

public class LibConstants {

    public final static ViewGroup.LayoutParams matchParentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public final static FrameLayout.LayoutParams matchParentFrameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public enum ResourceType {
        APP_CONF_FILE
    }

    public enum ConfigType {
        APP,//app系统配置
        NAV,//导航列表
        UPGRADE,//升级通知
        ADDHOME//添加首页
    }

    public static final class ApiUrls {
        //应用module特有的api
        public static String apiBaseUrl = "http://api.stats.example";


        //通用的后台请求的地址
        public static String configUrl = "http://config.ads.example/v1/config";

    }



    /**
     * Here is RESERVED intent action/key for receiver or service.
     */
    public static final class ActionConstants {
        public final static String confFileChangeAction = AppConstants.actionPrefix + ".APP_CONF_FILE_CHANGE";

        public final static String upgradeConfigChangeAction = AppConstants.actionPrefix + ".UPGRADE_CONFIG_CHANGE";

        public final static String appConfigChangeAction = AppConstants.actionPrefix + ".APP_CONFIG_CHANGE";
        public final static String appConfigPermissions = AppConstants.actionPrefix + ".APP_CONFIG_PERMISSIONS";
        public final static String appPushConfigChangeAction = AppConstants.actionPrefix + ".APP_PUSH_CONFIG_CHANGE";
        public final static String appAdConfigChangeAction = AppConstants.actionPrefix + ".APP_AD_CONFIG_CHANGE";
        public final static String appCameraPermissions = AppConstants.actionPrefix + ".APP_CAMERA_PERMISSIONS";
    }

    /**
     * Here is set share link
     */
    public static final class ShareUrls {
        public final static String shareUrlPath = "/" + AppConstants.actionPrefix + "/share/";

    }


    /**
     * 主页面卡片Main card 的类型枚举
     */
    public enum AnalyseMainCardEnum {
        BATTERY, // 电池保护
        NOTIFICATION_CLEANER, // 通知栏清理
        DEEP_SCAN, // 深层扫描
        SHARE, // 分享
        SCORE, // 鼓励评分
        FUNCTION, // 推荐
        NONE; // 等待扫描
    }


    /**
     * 扫描结果的枚举
     */
    public enum AnalyseScanResultEnum {

        // 基础的 扫描结果

        REAL_TIME_PROTECTION, // 实时保护
        TORJAN, // 木马
        PERMISSION, // 敏感应用
        BROWSING, //浏览器
        SEARCH, // 隐私搜索
        CLIP, // 剪贴板
        JUNK,// 系统垃圾
        USAGE, //后台绕过应用
        APP_LOCK_GUIDE, // 应用锁引导卡
        APP_LOCK_USAGE,//用量权限
        VULNERABILITY,//系统漏洞
        NONE; // 无
    }


    /**
     * 结果处理的枚举
     */
    public enum AnalyseDealResultEnum {

        INGORE, // 无

        PHONE_STATUE, // 手机状况
        SUMMARISE, // 安全防护中心
        SCORE, // 鼓励评分
        SHARE, // 分享
        NOTIFY_CLEAN, // 提醒清理通知栏
        BATTERY_INNER, // 电池结果
        CLEAN_INNER, // 清理结果
        BOOST_INNER, // 加速结果
        FILE_SCAN, // 文件扫描
        FACEBOOK, // facebook
        SHARE_GURAD, // 分享
        SUPO_BATTERY, // 快捷电池
        SUPO_CLEAN, // 快捷清理
        FUNCTION_CARD, // 功能卡片
        BATTERY_INFO, // 电池监控
        FAST_CHARGE, // 快捷充电
        COVER, // 外观
        CPU_NORMAL, //CPU冷却一般发热
        CPU_HIGH, //CPU冷却严重发热
        APPLOCK_GUIDE, // 应用锁引导卡
        APPLOCK_MORE_APPS, // 应用锁更多应用
        NOTIFICATION_CLEANER, // 通知栏清理引导
        NONE, // 无


    }


}
