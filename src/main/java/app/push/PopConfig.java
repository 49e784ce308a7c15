/*
 * Gson model for pop-up rules: named PopRule entries in a map plus one PopGlobRule of shared
 * limits and thresholds. getRule never returns null. It falls back to a fresh default rule that it
 * logs but does not store, while getGlobRule stores its default.
 */
package app.push;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dragonboy.alog.ALog;

public class PopConfig {

    @SerializedName("rules")
    public Map<String,PopRule> rules;

    @SerializedName("globRule")
    private PopGlobRule globRule;

    /**
     * Each call for an unknown name logs through ALog and creates a new PopRule, so two calls
     * return different objects and changes to either are not kept.
     */
    public PopRule getRule(String name){
        PopRule item = null;
        if(rules != null){
            item = rules.get(name);
        }
        if(item == null){
            ALog.e("PopRuleItem",Log.VERBOSE,"rule not exsit");
            item = new PopRule();
        }
        return item;
    }

    public PopGlobRule getGlobRule(){
        if(globRule == null){
            globRule = new PopGlobRule();
        }
        return globRule;
    }

    /**
     * The defaults apply both to a missing key and to the getRule fallback: priority 1, one show a
     * day, percent 0, an empty popStyle list and a very large showInterval.
     */
    public static class PopRule{

        //显示的间隔
        @SerializedName(value = "showInteval")
        private long showInterval = 999999999;

        //按比例展示
        @SerializedName(value = "percent")
        private int percent = 0;

        @SerializedName(value = "name")
        private String name = "";

        @SerializedName(value = "priority")
        private int priority = 1; //默认优先级

        @SerializedName(value = "dailyTimes")
        private int dailyTimes = 1;//默认一天次数

        //弹出的样式
        @SerializedName(value = "popStyle")
        private List<Integer> popStyle=new ArrayList<>();

        public List<Integer> getPopStyle() {
            return popStyle;
        }

        public int getPercent() {
            return percent;
        }

        public long getShowInterval() {
            return showInterval;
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
    }

    /**
     * Defaults: multiInterval is 2*60 = 120, promtShort is 12*60*60 = 43200, and promtLong,
     * fistApplockInterval and snooperApplockInterval are each 2*24*60*60 = 172800. enable and
     * virusShowDialog start true and riskShowDialog starts false.
     */
    public static class PopGlobRule{

        @SerializedName(value = "enable")
        public boolean enable = true;

        @SerializedName(value = "multiInterval")
        public int multiInterval = 2*60;//同时弹出的间隔

        @SerializedName(value = "oneDayMaxNum")
        public int oneDayMaxNum = 3;//每日次数

        @SerializedName(value = "threeDayMaxNum")
        public int threeDayMaxNum = 3;//3天提醒次数

        @SerializedName(value = "senvenDayMaxNum")
        public int sevenDayMaxNum = 5;//7天提醒次数

        @SerializedName(value = "junkSize")
        public int junkSize = 500;//缓存垃圾

        @SerializedName(value = "maxMemory")
        public int maxMemory = 60;//内存使用率

        @SerializedName(value = "battery")
        public int battery = 35;//剩余电量

        @SerializedName(value = "cpuTemp")
        public int cpuTemp = 55;//处理器温度

        @SerializedName(value = "maxNoticeNum")
        public int maxNoticeNum = 5; // 通知栏通知个数阈值

        @SerializedName(value = "same_time_limit")
        public int sameTimeLimit = 2;//同意天数提示上限

        @SerializedName(value = "promt_short")
        public long promtShort = 12 * 60 * 60;//短频提醒时间

        @SerializedName(value = "promt_long")
        public long promtLong = 2 * 24 * 60 * 60;//长频提醒时间

        @SerializedName(value = "fistApplockInteval")
        public long fistApplockInterval = 2 * 24 * 60 * 60;

        @SerializedName(value = "snooperApplockInteval")
        public long snooperApplockInterval = 2 * 24 * 60 * 60;

        @SerializedName(value = "risk_show_dialog")
        public boolean riskShowDialog = false;

        @SerializedName(value = "virus_show_dialog")
        public boolean virusShowDialog =  true;//默认支持

    }
}
