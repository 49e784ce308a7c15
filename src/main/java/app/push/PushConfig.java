/*
 * Gson model for push notification rules, parallel to PopConfig: a version, a map of named
 * PushRuleItem entries and a PushGlobRule. getRule never returns null, but unlike PopConfig it
 * neither logs nor stores the fallback. globRule has no lazy getter, so it stays null when its key
 * is missing.
 */
package app.push;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushConfig {

    @SerializedName("version")
    public long version;

    @SerializedName("globRule")
    public PushGlobRule globRule;

    @SerializedName("rules")
    public Map<String,PushRuleItem> rules;

    /**
     * A missing map and a missing name both return a new PushRuleItem with defaults: open,
     * priority 2, one show a day, autoDismissTime 0, zero intervals and a null name.
     */
    public PushRuleItem getRule(String name){
        PushRuleItem item = null;
        if(rules != null){
            item = rules.get(name);
        }
        if(item == null){
            item = new PushRuleItem();
        }
        return item;
    }

    public long getVersion() {
        return version;
    }

    public static class PushRuleItem{

        //显示的间隔
        @SerializedName(value = "showInteval")
        private long showInterval;

        @SerializedName(value = "checkInteval")
        private long checkInterval;

        @SerializedName(value = "isOpen")
        private boolean isOpen = true;

        @SerializedName(value = "name")
        private String name;


        @SerializedName(value = "priority")
        private int priority = 2; //默认优先级

        @SerializedName(value = "dailyTimes")
        private int dailyTimes = 1;//默认一天次数

        @SerializedName(value = "autoDismissTime")
        private int autoDismissTime = 0;//消失时间

        //推送的样式
        @SerializedName(value = "pushStyle")
        private List<Integer> pushStyle=new ArrayList<>();


        public long getShowInterval() {
            return showInterval;
        }

        public long getCheckInterval() {
            return checkInterval;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public String getName() {
            return name;
        }

        public int getPriority() {
            return priority;
        }

        public int getDailyTimes() {
            return dailyTimes;
        }

        public int getAutoDismissTime() {
            return autoDismissTime;
        }
    }

    /**
     * No field has an initializer, so every missing key reads as 0 or false. PopGlobRule's
     * counterparts instead default to values such as oneDayMaxNum 3 and battery 35.
     */
    public static class PushGlobRule{

        @SerializedName(value = "oneDayMaxNum")
        public int oneDayMaxNum;//每日次数

        @SerializedName(value = "threeDayMaxNum")//3天提醒次数
        public int threeDayMaxNum;

        @SerializedName(value = "senvenDayMaxNum")//7天提醒次数
        public int sevenDayMaxNum;

        @SerializedName(value = "junkSize")//缓存垃圾
        public int junkSize;

        @SerializedName(value = "maxMemory")//内存使用率
        public int maxMemory;

        @SerializedName(value = "battery")//剩余电量
        public int battery;

        @SerializedName(value = "cpuTemp")//处理器温度
        public int cpuTemp;

        @SerializedName(value = "same_time_limit")//同意天数提示上限
        public int sameTimeLimit;

        @SerializedName(value = "promt_short")//短频提醒时间
        public long promtShort;

        @SerializedName(value = "promt_long")//长频提醒时间
        public long promtLong;

        @SerializedName(value = "risk_show_dialog")
        public boolean riskShowDialog;

        @SerializedName(value = "virus_show_dialog")
        public boolean virusShowDialog;
    }
}
