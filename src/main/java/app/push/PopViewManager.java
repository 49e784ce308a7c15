/*
 * Gates and schedules pop-up dialogs using cloud config and counters persisted with SpHelper.
 * checkRulePop and checkSpecialPop first pass isShowBlocked, which tests the global switch,
 * minimum gaps since the last check and last show, and the per-period show cap. Then, on a serial
 * queue, they build percent ranges and run a CheckSession. The session draws a random number, asks
 * CheckerFactory for the matching checker and tries another range when a checker fails. A
 * successful check saves the show time and raises the period count, which feeds the next
 * isShowBlocked. showPop stores the dialog as the current pop and starts PopActivity.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.activity.PopActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.HashMap;
import java.util.Map;

import org.dragonboy.alog.ALog;

public class PopViewManager {
    private final String tag = "PopViewManager";

    private static PopViewManager instance;

    private PopDialog currentPop;

    CheckerFactory checkerManager;

    private WindowManager windowManager;

    public PopDialog getCurrentPop() {
        return currentPop;
    }

    public void setCurrentPop(PopDialog currentPop) {
        this.currentPop = currentPop;
    }

    private Context context;




    public PopViewManager(Context context) {
        this.context = context;
        initWindowManager();
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because context is whatever the first getInstance caller
     * passed, which need not be an Activity.
     */
    public void showPop(PopDialog popDialog) {
        currentPop = popDialog;
        //启动activity
        Intent intent = new Intent(context, PopActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);

        ALog.d(tag, Log.VERBOSE, "show pop sucess");

    }


    /**
     * 重启弹框检查器
     */
    public void restartPopCheck() {
        // Quits and then starts the queue named checkerPop, the same queue that checkRulePop posts
        // its work to.
        SerialQueue.get("checkerPop").quit();

        SerialQueue.get("checkerPop").start();


    }

    public long getLastCheckTime() {

        return SpHelper.getLong(context, "pop_check_v_time", 0l);
    }

    public void saveCheckTime() {
        SpHelper.putLong(context, "pop_check_v_time", System.currentTimeMillis());
    }


    public static long getInstallTime(Context context) {

        // The first call stores the current time, so the install time is the first moment any
        // caller asked for it. A stored value of 0 or less counts as unset.
        long installTime = SpHelper.getLong(context, "APP_INSTALL_TIME", -1L);

        if (installTime <= 0) {

            installTime = System.currentTimeMillis();
            SpHelper.putLong(context, "APP_INSTALL_TIME", System.currentTimeMillis());
        }

        return installTime;

    }

    protected String getTimeKey() {
        return "all_pop_v_time_";
    }

    protected  String getCountKey(){
        return "all_pop_v_num_";
    }

    protected int getTodayShowCount(){
        int  ret =0;
        long time = SpHelper.getLong(context,getTimeKey(),0l);
        long installTime = PopViewManager.getInstallTime(context);
        long todayZero = System.currentTimeMillis();

        // todayZeroTime
        todayZero = todayZero - (todayZero - installTime) % Constant.DAY_TIME_MILIS + 1;

        int count  = SpHelper.getInt(context,getCountKey(),0);



        // The time key is written only here, so it marks the first call in a period. An older mark
        // resets the count to 0 and returns 0. Otherwise the saved count is returned.
        if(time < todayZero){
        //new day
            long currentTime = System.currentTimeMillis();
            SpHelper.putLong(context,getTimeKey(),currentTime);


            SpHelper.putInt(context,getCountKey(),0);

        }else{
            ret = count;
        }


        return ret;
    }

    public void recordShow(){
            // getTodayShowCount runs first, so a new period resets the counter before it is
            // raised. For example, a saved 2 in the same period becomes 3.
            int count = getTodayShowCount();

            if(count <0)
                count = 0;
            count++;
            SpHelper.putInt(context,getCountKey(),count);
    }

    public int getMaxShowCount(){
        int max  =0;

        long install_time = PopViewManager.getInstallTime(context);

        long currentTime = System.currentTimeMillis();


        // 86,400,000 ms, which still fits the int multiplication before widening to long.
        final long ONE_DAY = 1000 * 60 * 60 * 24;
        final long ONE_DAY_DIFF = ONE_DAY * 3;
        // Tiers by age since install: under one day uses oneDayMaxNum, under three days uses
        // threeDayMaxNum, and anything older uses sevenDayMaxNum. For example, installed 50 hours
        // ago gives threeDayMaxNum.
        if (install_time + ONE_DAY > currentTime) {
            max = AdConfigLoader.getInstance(context).getPopConfig().getGlobRule().oneDayMaxNum;
        } else if (install_time + ONE_DAY_DIFF > currentTime) {
            max = AdConfigLoader.getInstance(context).getPopConfig().getGlobRule().threeDayMaxNum;
        } else {
            max = AdConfigLoader.getInstance(context).getPopConfig().getGlobRule().sevenDayMaxNum;
        }

        return max;
    }

    final String lastShowKey = "V_LAST_pop_v_TIME";
    public long getLastShowTime() {

        return SpHelper.getLong(context, lastShowKey, 0l);
    }

    public void saveShowTime() {
        SpHelper.putLong(context, lastShowKey, System.currentTimeMillis());
    }

    public void checkPop(String popKey){

        // checkPop does not call isShowBlocked and honours only the global switch. A success still
        // updates the show time and the period count.
        if (!AdConfigLoader.getInstance(MyApp.getContext()).getPopConfig().getGlobRule().enable) {
            ALog.d(tag, Log.VERBOSE, "config close");
        } else {

            new AppChecker(new BasePopChecker.IPopChecker() {
                @Override
                public void onSuccess() {
                    saveShowTime();
                    recordShow();
                }

                @Override
                public void onFailed() {

                }
            }, popKey).check();
        }

    }

    public void checkSpecialPop(final String popType) {
        if (!isShowBlocked()) {
            SerialQueue.get("checkSpecialPop").post(new Runnable() {
                @Override
                public void run() {

                    // A single range from 0 to 100 over a total of 100, so a draw anywhere in that
                    // span selects popType. After a failure, ranges is empty and the session ends.
                    HashMap<String,PopRange>  ranges = new HashMap<>();

                    PopRange popRange = new PopRange();

                    popRange.start = 0;
                    popRange.end = 100;

                    ranges.put(popType,popRange);
                    new CheckSession(ranges,100).start();
                }
            });

        }


    }


    /**
     * Gates are checked in order, and the first that applies blocks: global switch off, fewer than
     * 60 seconds since the last rule check, less than multiInterval seconds since the last show,
     * or the period count already at the cap.
     */
    private boolean isShowBlocked(){
        if (!AdConfigLoader.getInstance(MyApp.getContext()).getPopConfig().getGlobRule().enable) {

            ALog.d(tag, Log.VERBOSE, "config close");
            return true;
        }

        if(!AppUtils.isTimePassed(1000*60,getLastCheckTime())){
            ALog.d(tag, Log.VERBOSE, "check too fast");
            return true;

        }

        if(!AppUtils.isTimePassed(AdConfigLoader.getInstance(context).getPopConfig().getGlobRule().multiInterval*1000,getLastShowTime())){
            ALog.d(tag, Log.VERBOSE, "show too fast");
            return true;
        }

        // check show times & day
        int count  = getTodayShowCount();
        int maxCount = getMaxShowCount();

        if(count >= maxCount){
            ALog.d(tag, Log.VERBOSE, "show too much times"+maxCount +"  "+count);
            return true;
        }

        return false;
    }

    public void checkRulePop() {

        if (!isShowBlocked()) {

            SerialQueue.get("checkerPop").post(new Runnable() {
                @Override
                public void run() {

                    //save check time
                    saveCheckTime();

                    Map<String, PopConfig.PopRule> rules = AdConfigLoader.getInstance(context).getPopConfig().rules;

                    if (rules == null) {
                        ALog.e(tag, Log.VERBOSE, " rule cofnig is null");
                    } else {
                        int sum = 0;
                        HashMap<String,PopRange>  ranges = new HashMap<>();
                        //区间构造
                        for (PopConfig.PopRule rule : rules.values()) {

                            // Rules need a positive percent and a positive priority; others are
                            // only logged. Ranges are cumulative in HashMap iteration order. For
                            // example, percents 30 and 50 give [0,30] and [30,80] with sum 80.
                            if(rule.getPercent() > 0 && rule.getPriority()>0) {
                                PopRange popRange = new PopRange();

                                popRange.start = sum;
                                sum += rule.getPercent();
                                popRange.end = sum;

                                ranges.put(rule.getName(),popRange);
                                ALog.d(tag, Log.VERBOSE, "range in  "+rule.getPercent()+"  "+rule.getName()+" "+rule.getPriority());
                            }else{
                                ALog.d(tag, Log.VERBOSE, "percent  "+rule.getPercent()+"  "+rule.getName()+" "+rule.getPriority());

                            }


                        }

                        // total is the sum of the kept percents, so the draw spans every range
                        // even when the percents don't add up to 100.
                        new CheckSession(ranges,sum).start();

                    }

                }
            });

        }

    }


    /**
     * One weighted pass over the ranges. Each failure removes the tried entry and draws again,
     * until a checker succeeds or none is found.
     */
    class CheckSession {

        HashMap<String, PopRange> ranges;
        int total = 0;

        BasePopChecker.IPopChecker callback = new BasePopChecker.IPopChecker() {
            @Override
            public void onSuccess() {
                saveShowTime();
                recordShow();
            }

            @Override
            public void onFailed() {
                //check next
                ALog.d(tag, Log.VERBOSE, "check failed  do netxt check");

                // A failure moves on to another candidate. A success ends the session, because
                // nothing calls checkNext after it.
                checkNext();

            }
        };

        public void start() {
            checkNext();
        }


        public CheckSession(HashMap<String, PopRange> ranges, int total) {
            this.ranges = ranges;

            this.total = total;
        }

        /**
         * An empty name yields null. Otherwise the outer checkerManager is created once and shared
         * by all sessions, and each checker reports to this session's callback.
         */
        public BasePopChecker getChecker(String popName) {

            BasePopChecker checker = null;

            if (TextUtils.isEmpty(popName)) {


            } else {

                if (checkerManager == null) {
                    checkerManager = new CheckerFactory();
                }

                checker = checkerManager.create(popName, callback);

            }

            return checker;
        }


        private void checkNext() {

            if (callback != null) {


                BasePopChecker checker = null;
                // total is not lowered as entries are removed, so a later draw that falls only in
                // removed ranges finds no checker and ends the session.
                int r = RandomUtil.randomInt(0, total);
                for (String pop_name : ranges.keySet()) {

                    PopRange range = ranges.get(pop_name);

                    // Both ends are inclusive, so a value on a shared boundary matches two
                    // neighbours, and iteration order decides which is tried first. A null checker
                    // lets the loop keep looking.
                    if (r >= range.start && r <= range.end) {

                        checker = getChecker(pop_name);
                        if (checker != null) {
                            break;
                        }

                    }


                }

                if (checker != null) {

                    // Removed by the checker's pop key before the check, so when that key equals
                    // the range name, a failure's redraw cannot pick the same entry again.
                    ranges.remove(checker.getPopKey());
                    ALog.d(tag, Log.VERBOSE, "start check " + checker.getPopKey());
                    checker.check();

                } else {

                    ALog.d(tag, Log.VERBOSE, "checker finish");
                }
            }
        }

    }


    /**
     * Synchronized lazy singleton. The Context from the first call is kept for the life of the
     * instance, and later arguments are ignored.
     */
    public static synchronized PopViewManager getInstance(Context context) {

        if (instance == null) {

            instance = new PopViewManager(context);

        }

        return instance;
    }

    private void initWindowManager() {
        //获取WindowManager
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }



    /**
     * Bounds in the same units as the rule percents. checkNext treats both ends as inclusive.
     */
    public class PopRange {
        public int start;

        public int end;
    }

}
