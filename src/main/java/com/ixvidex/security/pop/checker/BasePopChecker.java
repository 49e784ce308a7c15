/*
 * Decides whether a configured popup may be shown and, if a subclass check passes, shows it ten
 * seconds later. check runs canCheck, then canShowPop, then the subclass's runCheck, and sends the
 * result to onCheckSuccess or onCheckFailed. canShowPop tests the daily count and the show
 * interval of the rule returned for getPopKey. Per-rule counters live in SpHelper under keys built
 * from the rule name: a daily count reset at each install-anchored day window, the last popup
 * time, and a never-reset total that picks the dialog style. A finished flag lets each checker
 * report only one outcome to its listener.
 */
package com.ixvidex.security.pop.checker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.constant.Constant;

import app.push.AdConfigLoader;
import app.push.AppUtils;
import app.push.EventLogger;
import app.push.PopConfig;
import app.push.PopDialog;
import app.push.PushDispatcher;
import app.push.SpHelper;

import org.dragonboy.alog.ALog;

/**
 * 弹窗检测基类。
 */

public abstract class BasePopChecker {
    /**
     * Rule-name constants for each popup type; they are non-final static fields, so any code can
     * reassign them.
     */
    public static final class PopTypeKeys {
        public static String junkFondPop = "POP_JUNK_FOND";
        public static String lowPowerPop = "POP_LOW_POWER";
        public static String memoryCleanPop = "POP_MEMORY_CLEAN";
        public static String cpuCoolPop = "POP_CPU_COOL";
        public static String appNotifyClearPop = "POP_APP_NOTIFY_CLEAR";
        public static String wifiFondPop = "POP_WIFI_FOND";
        public static String appInstalledPop = "POP_APP_INSTALLED";
        public static String unuseApkFondPop = "POP_UNUSE_APK_FOND";
    }

    /**
     * 获取当天弹窗计数起始时间的key。
     *
     * @param popRule 推送规则
     * @return key
     */
    public static String getDailyTimeKey(PopConfig.PopRule popRule) {
        // Each rule gets its own preference keys by appending its name to a fixed prefix, so two
        // rules with the same name share all four counters.
        return "pop_d_time_" + popRule.getName();
    }

    /**
     * 获取当天弹窗个数的key。
     *
     * @param popRule 推送规则
     * @return key
     */
    public static String getDailyNumKey(PopConfig.PopRule popRule) {
        return "pop_d_num_" + popRule.getName();
    }

    /**
     * Holds the time the rule last showed a popup, which canShowPop reads for the interval check.
     */
    public static String getLastPopTimeKey(PopConfig.PopRule popRule) {
        return "last_pop_time_" + popRule.getName();
    }
    /**
     * Counts every popup the rule has shown; unlike the daily count it is never reset, and
     * getStyleIndex uses it to rotate styles.
     */
    public static String getNotifyPopNumKey(PopConfig.PopRule popRule) {
        return "notify_pop_num_" + popRule.getName();
    }

    /**
     * 增加每日弹窗的个数。
     *
     * @param context  上下文
     * @param popRule 推送规则
     */
    public static void incrementPopNum(Context context, PopConfig.PopRule popRule) {
        // Reading through getDailyPopNum first resets the count to 0 if a new day window has
        // begun, so the first popup of a new window is stored as 1 rather than the old total plus
        // one.
        int dailyNum = getDailyPopNum(context, popRule);
        ALog.d(TAG,Log.VERBOSE,"addPopNum  "+popRule.getName() + " num :"+dailyNum);
        if (dailyNum <= 0) {
            dailyNum = 0;
        }
        // The total count, daily count and last popup time are all advanced together here.
        incrementNotifyPopNum(context,popRule);
        String key = getDailyNumKey(popRule);
        SpHelper.putInt(context, key, ++dailyNum);

        recordLastPopTime(context,popRule);
    }
    public static long getLastPopTime(Context context,PopConfig.PopRule popRule) {
        String key = getLastPopTimeKey(popRule);
        return SpHelper.getLong(context, key, 0L);
    }

    public static void recordLastPopTime(Context context, PopConfig.PopRule popRule) {
        String key = getLastPopTimeKey(popRule);
        SpHelper.putLong(context, key, System.currentTimeMillis());
    }

    public static long getNotifyPopNum(Context context, PopConfig.PopRule popRule) {
        String key = getNotifyPopNumKey(popRule);
        return SpHelper.getLong(context, key, 0L);
    }

    public static void incrementNotifyPopNum(Context context, PopConfig.PopRule popRule) {
        String key = getNotifyPopNumKey(popRule);
        SpHelper.putLong(context, key, getNotifyPopNum(context,popRule) + 1L);
    }


    /**
     * 获取每日弹窗的个数。
     *
     * @param context  上下文
     * @param popRule 推送规则
     * @return 弹窗个数
     */
    public static int getDailyPopNum(Context context, PopConfig.PopRule popRule) {

        long lastTimeDis = SpHelper.getLong(context, getDailyTimeKey(popRule), 0L);
        long firstInstallTime = PushDispatcher.getFirstInstallTime(context);
        long nowTimeDis = System.currentTimeMillis();
        // 以首次安装时间为起点，计算当天的开始时间
        long dayTimeDis = nowTimeDis - (nowTimeDis - firstInstallTime) % Constant.DAY_TIME_MILIS + 1L;
        int dailyNum = SpHelper.getInt(context, getDailyNumKey(popRule), 0);
        // A stored time before the window start means the count belongs to an earlier window: it
        // is zeroed and now is stored, so later calls in the same window keep the count. In the
        // example above a stored 150 resets the count, while 210 keeps it.
        if (lastTimeDis < dayTimeDis) {
            SpHelper.putLong(context, getDailyTimeKey(popRule), nowTimeDis);
            SpHelper.putInt(context, getDailyNumKey(popRule), 0);
            dailyNum = 0;
        }
        return dailyNum;
    }

    private static final String TAG = "BasePopChecker";
    //持有的弹窗配置
    PopConfig.PopRule popConfig;
    /**
     * Told the outcome through onSuccess or onFailed, at most once.
     */
    IPopChecker listener;

    /**
     * Set by whichever of onCheckSuccess or onCheckFailed runs first; later calls to either return
     * at once, so the listener hears one outcome per checker.
     */
    boolean finished = false;

    /**
     * Bound to the main looper, so the delayed popup runs on the main thread whatever thread check
     * ran on.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public BasePopChecker(IPopChecker listener) {
        this.listener = listener;
        // getPopKey is called here, before the subclass constructor body has run, so it must
        // return its key without relying on subclass fields.
        this.popConfig = AdConfigLoader.getInstance(MyApp.getContext()).getPopConfig().getRule(getPopKey());
    }

    /**
     * 是否满足弹出的前置条件。
     *
     * @return 满足条件true,不满足false
     */
    public boolean canCheck() {
        return true;
    }

    /**
     * 是否可弹窗。
     *
     * @return 可弹输出true,不可弹输出false
     */
    public boolean canShowPop() {
        boolean isValid = true;
        // A priority of 0 or below bypasses both the daily limit and the show interval.
        if (popConfig.getPriority() <= 0) {
            isValid = true;
            ALog.d(TAG,Log.VERBOSE,"priority is 0 can show");
        } else if (getDailyPopNum(MyApp.getContext(), popConfig) >= popConfig.getDailyTimes()) {
            ALog.d(TAG,Log.VERBOSE,"show daliy times limit " + popConfig.getName() + "  " + popConfig.getDailyTimes());
            isValid = false;
        } else {
            // Reached only while under the daily limit; whether enough time has passed since the
            // last popup is left to AppUtils.checkTimeOut.
            long intervalTime = popConfig.getShowInterval();
            long lastTime = getLastPopTime(MyApp.getContext(),popConfig);
            isValid = AppUtils.checkTimeOut(intervalTime,lastTime);
            ALog.d(TAG,Log.VERBOSE,"checkTimeOut  " + popConfig.getName() + "  " + isValid + "  " + intervalTime + "  " + lastTime);
        }
        return isValid;
    }

    /**
     * 执行检测
     */
    public void check() {
        // The gates run first, so runCheck only runs when the subclass precondition and the
        // frequency limits both pass.
        if (!canCheck()) {
            ALog.d(TAG,Log.VERBOSE,"can not checker");
            onCheckFailed();
            return;
        }

        if (!canShowPop()) {
            ALog.d(TAG,Log.VERBOSE,"can not show");
            onCheckFailed();
            return;
        }

        // A DELAY result calls neither handler, leaving the checker unfinished so the subclass can
        // call onCheckSuccess or onCheckFailed later.
        CheckerState state = runCheck();
        if (state == CheckerState.FAILED) {
            onCheckFailed();
        } else if (state == CheckerState.SUCESS) {
            onCheckSuccess();
        }
    }

    public abstract String getPopKey();

    protected abstract CheckerState runCheck();

    public abstract PopDialog createPop();


    public void onCheckSuccess() {
        ALog.d(TAG,Log.VERBOSE,"pop checker onSucess");
        if (finished) {
            return;
        }
        // The popup is built and shown 10 seconds (10 * 1000 ms) later; the listener's onSuccess
        // fires at that point, before the dialog is created.
        finished = true;
        //延迟弹出
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
                try {
                    PopDialog popDialog = createPop();
                    if (popDialog == null) {
                        ALog.d(TAG,Log.VERBOSE,"pop is null"+popConfig.getName());
                        // finished is already true here, so this call only logs; the listener,
                        // which already had onSuccess, is not told of the failure.
                        onCheckFailed();
                    }else {
                        long popNum = getNotifyPopNum(MyApp.getContext(),popConfig);
                        // The style is picked from the total count before onPopShown increments
                        // it.
                        int popStyleIndex = getStyleIndex(popNum);
                        ALog.d(TAG,Log.VERBOSE,"pop with style "+popConfig.getName() + "   "+popStyleIndex + "   "+popNum);
                        popDialog.show(MyApp.getContext(), popStyleIndex);
                        // Counters advance only after show returns without throwing.
                        onPopShown();
                    }
                } catch (Exception e) {
                    // As with a null dialog, finished blocks a second listener call; the exception
                    // is only printed.
                    onCheckFailed();
                    e.printStackTrace();
                }
            }
        }, 10 * 1000);

    }

    public void onCheckFailed() {
        ALog.d(TAG,Log.VERBOSE,"pop checker failed");
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            listener.onFailed();
        }
    }

    /**
     * Rotates through the rule's style list by the total popup count: with styles [3, 5] and a
     * count of 3, 3 % 2 = 1 selects 5. With no list or an empty one, style 1 is used.
     */
    public int getStyleIndex(long currentCount) {
        int style = 1;
        if (popConfig.getPopStyle() != null && popConfig.getPopStyle().size() > 0) {
            int styleIndex = (int) (currentCount % popConfig.getPopStyle().size());
            style = popConfig.getPopStyle().get(styleIndex);
        }
        return style;
    }


    void onPopShown() {
        // Advances the daily count, total count and last popup time, then logs a dialog_show event
        // with the rule name.
        incrementPopNum(MyApp.getContext(), popConfig);
        EventLogger.getInstance().logEvent("dialog_show",popConfig.getName());
    }



    /**
     * Outcome of runCheck; check acts only on SUCESS and FAILED.
     */
    public enum CheckerState {
        DELAY,
        SUCESS,
        FAILED
    }

    public interface IPopChecker {
        void onSuccess();

        void onFailed();
    }
}
