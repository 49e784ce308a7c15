/*
 * Decides when to offer a rating prompt, using the cloud score config and flags persisted with
 * SpHelper. shouldShowScore tests a time window and, whenever the window is open, also turns on
 * IS_VALID_TO_COUNT. While that flag is on, recordValidAction counts each qualifying action type
 * once. shouldShowScore returns true only when the window is open and the count has reached the
 * configured limit. resetScoreState clears the per-type flags, the count and the counting flag.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixvidex.security.MyApp;

import org.dragonboy.alog.ALog;

public class ScoreManager {
    private static ScoreManager instance = null;
    private final String tag = "ScoreManager";
    private CloudConfig.ScoreConfig config;
    private static int count = 0;

    public ScoreManager(Context mContext) {

    }

    /**
     * Config is loaded only on first creation. Later calls return the same instance without
     * reloading it and ignore the argument.
     */
    public static ScoreManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new ScoreManager(mContext);
            instance.init(mContext);
        }
        return instance;
    }


    public void init(Context mContext) {
        config = AdConfigLoader.getInstance(mContext).getScoreConfig();
    }

    /**
     * 云控开关打开
     * 用户没有评分过
     * 两种情况1. 日期期限到 2 距离首次扫描超过24h；
     * 首先判断是否已经是有效次数时间内，有则检查是否满足次数
     */
    public boolean shouldShowScore() {
        boolean result = false;
        long currentTime = System.currentTimeMillis();
        // With no config, first-day mode is off and the cloud switch reads as open.
        boolean isFirstDay = config != null ? config.isFirstDayShow() : false;
        boolean isCloudOpen = config != null ? config.isAvailable() : true;
        if (!isCloudOpen) {
            ALog.d(tag, Log.INFO, "评分弹框开关已关！");
            return false;
        }
        boolean isAlredySocred = SpHelper.getBoolean(MyApp.getContext(), "IS_ALREADY_SCORE", false);
        if (isAlredySocred) {
            ALog.d(tag, Log.INFO, "评分弹框已弹过，不再弹出！");
            return false;
        }
        boolean isTimeValid = false;
        // In first-day mode, the window opens at once when no score_time is stored, or once more
        // than getTimeInterval ms have passed since it. Otherwise the same test also waits until
        // more than 24 h have passed since FIRST_SCAN_TIME.
        if (isFirstDay) {
            if (SpHelper.getLong(MyApp.getContext(), "score_time", 0l) == 0) {
                // Opening the window also turns on action counting, even when the count test below
                // then returns false.
                SpHelper.putBoolean(MyApp.getContext(), "IS_VALID_TO_COUNT", true);
                ALog.d(tag, Log.INFO, "有效动作计数开关打开");
                isTimeValid = true;
            } else {
                if (currentTime - SpHelper.getLong(MyApp.getContext(), "score_time", 0l) > config.getTimeInterval()) {
                    SpHelper.putBoolean(MyApp.getContext(), "IS_VALID_TO_COUNT", true);
                    ALog.d(tag, Log.INFO, "有效动作计数开关打开");
                    isTimeValid = true;
                }

            }
        } else {
            String scanTime = SpHelper.getString(MyApp.getContext(), "FIRST_SCAN_TIME");
            if (TimeParser.getElapsedTime(scanTime) > 24 * 60 * 60 * 1000) {
                ALog.d(tag, Log.INFO, "距离首次扫描时间点已经超过24h");
                if (SpHelper.getLong(MyApp.getContext(), "score_time", 0l) == 0) {
                    SpHelper.putBoolean(MyApp.getContext(), "IS_VALID_TO_COUNT", true);
                    ALog.d(tag, Log.INFO, "有效动作计数开关打开");
                    isTimeValid = true;
                } else if (currentTime - SpHelper.getLong(MyApp.getContext(), "score_time", 0l) > config.getTimeInterval()) {
                    SpHelper.putBoolean(MyApp.getContext(), "IS_VALID_TO_COUNT", true);
                    ALog.d(tag, Log.INFO, "有效动作计数开关打开");
                    isTimeValid = true;
                }

            }
        }

        // The count gate applies in both modes. For example, with a limit of 3, two recorded
        // actions return false even with the window open, and three return isTimeValid.
        int valid_times = SpHelper.getInt(MyApp.getContext(), "SCORE_VALID_TIMES", 0);
        if (valid_times >= config.getValidTimesLimit()) {
            result = isTimeValid;
        } else {
            ALog.d(tag, Log.INFO, "有效动作次数未达标！");
            return false;
        }

        return result;
    }


    /**
     * 根据不同的动作记录次数
     */
    public void recordValidAction(String type, long amount) {
        //非空判断
        if (!TextUtils.isEmpty(type)) {
            //重复性判断
            boolean isAlReadyRecorded = SpHelper.getBoolean(MyApp.getContext(), type, false);
            boolean isVaildToTase = SpHelper.getBoolean(MyApp.getContext(), "IS_VALID_TO_COUNT", false);
            if (!isVaildToTase) {
                ALog.d(tag, Log.INFO, "有效动作计数开关没有打开！");
            } else {
                if (isAlReadyRecorded) {
                    ALog.d(tag, Log.INFO, "有效动作类别 ：" + type + " 已经被记录！");
                } else {
                    //更新

                    boolean isVaild = false;
                    // Each known type compares amount against its own configured limit, and any
                    // other type never counts. For example, IS_CLEAN_SCORE with amount at or above
                    // getCleanLimit sets its flag and raises SCORE_VALID_TIMES from 0 to 1.
                    if (type.equals("IS_CLEAN_SCORE")) {
                        if (amount >= config.getCleanLimit()) {
                            isVaild = true;
                        }
                    } else if (type.equals("IS_BOOST_SCORE")) {
                        if (amount >= config.getBoostLimit()) {
                            isVaild = true;
                        }
                    } else if (type.equals("IS_CPU_SCORE")) {
                        if (amount >= config.getCpuCoolLimit()) {
                            isVaild = true;
                        }
                    } else if (type.equals("IS_BATTERY_SCORE")) {
                        if (amount >= config.getBatteryScanLimit()) {
                            isVaild = true;
                        }
                    } else if (type.equals("IS_SECURITY_SCORE")) {
                        if (amount >= config.getSafeScanLimit()) {
                            isVaild = true;
                        }
                    }

                    if (isVaild) {
                        SpHelper.putBoolean(MyApp.getContext(), type, true);
                        ALog.d(tag, Log.INFO, "有效次数 Type :" + type + " add ");

                        //次数累加
                        int scoreTimes = SpHelper.getInt(MyApp.getContext(), "SCORE_VALID_TIMES", 0);
                        scoreTimes++;
                        SpHelper.putInt(MyApp.getContext(), "SCORE_VALID_TIMES", scoreTimes);
                        ALog.d(tag, Log.INFO, "有效次数: " + scoreTimes);
                    } else {
                        ALog.d(tag, Log.INFO, "处理参数为达标，不予记录！");
                    }
                }

            }

        }
    }

    /**
     * 有效次数配置归零
     */
    public void resetScoreState() {
        ALog.d(tag, Log.INFO, "有效次数配置清零 ！");
        // IS_ALREADY_SCORE and score_time are left unchanged, so a user who has already scored
        // stays excluded.
        SpHelper.putBoolean(MyApp.getContext(), "IS_SECURITY_SCORE", false);
        SpHelper.putBoolean(MyApp.getContext(), "IS_CLEAN_SCORE", false);
        SpHelper.putBoolean(MyApp.getContext(), "IS_BATTERY_SCORE", false);
        SpHelper.putBoolean(MyApp.getContext(), "IS_BOOST_SCORE", false);
        SpHelper.putBoolean(MyApp.getContext(), "IS_CPU_SCORE", false);
        SpHelper.putInt(MyApp.getContext(), "SCORE_VALID_TIMES", 0);
        SpHelper.putBoolean(MyApp.getContext(), "IS_VALID_TO_COUNT", false);

    }
}
