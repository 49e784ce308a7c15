/*
 * Runs a CPU cooling screen in three stages that share mUsingCpuProcesses, mCpuTemp, isScanning
 * and the main-thread handler. onCreate starts a repeating sweep over a clipped image, then a
 * serial "cooler cpu" queue reads the temperature and collects the running processes that are not
 * protected, posting the list setup and a color change back to the main thread. After a computed
 * delay a main-thread step shows the temperature and, if the sweep is still running, cancels it.
 * It then opens the result panel with its clean button, or the final screen when no processes were
 * found. Pressing the button stops the selected processes row by row through killAppRunnable, and
 * then ResultSafetyActivity opens with the lowered temperature.
 */
package com.ixvidex.security.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.adapter.CoolAppAdapter;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScanResultEvent;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.utils.anim.SlideInLeftAnimator;
import com.ixvidex.security.view.ProgressButton;
import com.facebook.rebound.SpringSystem;
import com.nineoldandroids.animation.ArgbEvaluator;

import java.util.ArrayList;
import java.util.List;

import app.push.SpHelper;
import app.push.RandomUtil;
import de.greenrobot.event.EventBus;
import app.push.ClickTracker;
import app.push.ProcessInfo;
import app.push.ProcessKiller;
import app.push.ProcessLister;
import app.push.CpuTempReader;
import app.push.AdManager;
import app.push.PageTracker;
import app.push.ScoreManager;
import app.push.AppSettings;
import app.push.LoadingDialog;
import app.push.AppUtils;
import app.push.EventLogger;
import app.push.SerialQueue;

import org.dragonboy.alog.ALog;

/**
 * Handles clicks itself only for the clean button; any other view id falls through to a no-op.
 */
public class CpuCoolActivity extends BaseScanActivity implements View.OnClickListener {


    /**
     * Time of the last accepted clean-button press; onClick ignores any press within 2000 ms of
     * it.
     */
    long lastClick = 0;

    /**
     * Sweep animator built in startAni. The delayed scan step checks whether it is still running
     * before leaving the scanning view, and onDestroy cancels it.
     */
    ObjectAnimator animator;
    /**
     * Spacing used in the sweep range and fill math; initConfig sets it back to 50 before each
     * animator is built.
     */
    float gap = 50f;
    private ImageView mBatteryImg = null;
    private Toolbar mToolbar;
    private View scanView = null;
    private LoadingDialog dialog = null;
    boolean goback = false;
    /**
     * These dimension fields are loaded by initConfig and are zero until then, so startAni must
     * call it before it computes its range.
     */
    private float headDimen = 0;
    private float footDimen = 0;
    private float aniViewDimen = 0;
    private float coverHeight = 0;
    private float minHeight = 0;
    private float wholeHeight = 0;
    /**
     * Set on the scan queue and when the sweep starts, and cleared by the delayed result step.
     * While it holds, scanTextChange keeps rescheduling itself; its value is also logged when
     * leaving through the menu.
     */
    private boolean isScanning = false;
    /**
     * True from the first clean press until goback clears it; startCool returns early while it is
     * set.
     */
    private boolean doCleaning = false;
    /**
     * Number of dots to show next in the scan label, cycling 1, 2, 3, then back to 1.
     */
    private int currIndex = 1;
    Integer fromColor;
    Integer toColor;
    /**
     * Animates the scanning dots: every 300 ms while isScanning holds, it shows one to three dots
     * and posts itself again. Once isScanning is false, the next run neither updates nor reposts,
     * so the loop ends on its own.
     */
    Runnable scanTextChange = new Runnable() {
        @Override
        public void run() {
            if (isScanning) {
                if (currIndex == 1) {
                    mTvDot.setText(".");
                    currIndex = 2;
                } else if (currIndex == 2) {
                    mTvDot.setText("..");
                    currIndex = 3;
                } else if (currIndex == 3) {
                    mTvDot.setText("...");
                    currIndex = 1;
                }
                handler.postDelayed(scanTextChange, 300);
            }
        }

    };
    private View headBg;
    private TextView mTvScanResultTips;
    private TextView mTvTemprature;
    private TextView mTvUnit;
    private TextView mTvDot;
    private ProgressButton mCleanBtn;
    private View cleanBtnView;
    private RecyclerView mRecyclerView;
    private CoolAppAdapter coolAppAdapter;
    private View viewRecycler;
    private ClipDrawable mClipImg;
    private View scanResultMain;
    private View scanResultHeadView;
    private View viewLine;
    private View viewScan;
    private View headBarView;
    private View viewOne;
    private View viewTwo;
    /**
     * Index into mUsingCpuProcesses of the next row killAppRunnable handles; startCool resets it
     * to 0.
     */
    int mClearedNum = 0;
    /**
     * Removes the top row every 320 ms and stops its app only if the row is selected. When
     * mClearedNum goes past 6 (after 7 rows), the remaining rows share one clean animation. The
     * counter then jumps to the list size, so the run 500 ms later goes to the final screen. With
     * 10 apps: 7 × 320 ms, then the group animation, then the result. An empty list or adapter
     * goes straight to the final screen.
     */
    Runnable killAppRunnable = new Runnable() {

        @Override
        public void run() {
            if (mClearedNum < mUsingCpuProcesses.size() && !coolAppAdapter.isEmpty()) {
                if (mClearedNum > 6) {
                    coolAppAdapter.playCleanAnimation();
                    mClearedNum = mUsingCpuProcesses.size();
                    handler.postDelayed(this, 500);
                } else {
                    // The backing list is read by index, while the row removed below is always the
                    // adapter's first. The backing list itself is never shortened here, so its
                    // size still counts every process found.
                    AppEntity.ProcessInfoWrapper appInfo = mUsingCpuProcesses.get(mClearedNum);
                    if (appInfo.selected) {
                        ProcessInfo processInfo = appInfo.processInfo;
                        ProcessKiller.killProcess(CpuCoolActivity.this, processInfo.getPackageName());
                    }
                    coolAppAdapter.removeData(0);
                    mClearedNum++;
                    handler.postDelayed(this, 320);
                }
            } else {
                enterFinalActivity();
            }

        }
    };
    /**
     * Temperature from CpuTempReader, raised into the 50 to 59 range when the reading is 50 or
     * lower; the color, tip and final-screen steps all read it.
     */
    private int mCpuTemp;
    /**
     * Processes shown and acted on. The scan queue fills it, and each scan clears and reuses it.
     * The final screen reads its size for counts even after the rows are gone.
     */
    private List<AppEntity.ProcessInfoWrapper> mUsingCpuProcesses;
    /**
     * Created with the activity on the main thread, so every runnable posted here runs on the UI
     * thread, including those posted from the scan queue.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:

                    break;
            }
        }
    };
    /**
     * Previous sweep value; each new value is compared with it to set sweepDirection.
     */
    private float lastValue = 0;
    private int sweepDirection = 0;
    SpringSystem mSpringSystem = SpringSystem.create();


    @Override
    protected boolean isHaveToolbar() {
        return true;
    }


    /**
     * Runs on the "cooler cpu" queue. It records whether this is the first CPU scan, reads the
     * temperature, builds the process list, then hands all view work to the main handler. The time
     * from the reading through the list build sets how long the scanning view stays up.
     */
    private void doScanTemperature() {
        ScanManager.getInstance().setProcessType(AppEntity.ProcessType.CPU_COOLER);
        long timeStart = System.currentTimeMillis();


        // The flag defaults to true, so the first scan logs "1". It is then stored as false, and
        // every later scan logs "0".
        if (SpHelper.getBoolean(this, "cpu_fist_scan", true)) {
            EventLogger.getInstance().logEvent("cpu_fist_scan", "1");
        } else {
            EventLogger.getInstance().logEvent("cpu_fist_scan", "0");
        }
        SpHelper.setBoolean(this, "cpu_fist_scan", false);

        EventLogger.getInstance().logEvent("app_scan_action", "app_scan_cpu");

        long recordTime = System.currentTimeMillis();

        isScanning = true;

        mCpuTemp = CpuTempReader.readTemp();

        // a reading at or below 50 is replaced by a random value in [50, 60)
        if (mCpuTemp <= 50) {
            mCpuTemp = RandomUtil.randomInt(50, 60);
        }

        List<ProcessInfo> processes = ProcessLister.listRunningProcesses(CpuCoolActivity.this);
        List<AppEntity.ProcessInfoWrapper> coolAppsList = new ArrayList<>();

        int processCount = processes.size();
        // First pass: wraps each running process with its icon and keeps it unless ProcessKiller
        // marks its package protected or the list already contains an equal wrapper.
        for (int i = 0; i < processCount; i++) {
            AppEntity.ProcessInfoWrapper wrapper = new AppEntity.ProcessInfoWrapper();

            ProcessInfo processInfo = processes.get(i);
            wrapper.processInfo = processInfo;
            wrapper.appIcon = AppUtils.loadIcon(CpuCoolActivity.this, processInfo.getPackageName());
            if (!coolAppsList.contains(wrapper) && !ProcessKiller.isProtected(processInfo.getPackageName())) {
                coolAppsList.add(wrapper);
            }
        }

        // With fewer than three entries, a second pass walks the same processes with the same
        // checks and stops as soon as the list holds three.
        if (coolAppsList.size() < 3) {
            for (int i = 0; i < processCount; i++) {
                ProcessInfo processInfo = processes.get(i);
                AppEntity.ProcessInfoWrapper speedApp = new AppEntity.ProcessInfoWrapper();
                speedApp.processInfo = processInfo;
                speedApp.appIcon = AppUtils.loadIcon(CpuCoolActivity.this, processInfo.getPackageName());
                if (!coolAppsList.contains(speedApp) && !ProcessKiller.isProtected(processInfo.getPackageName())) {
                    coolAppsList.add(speedApp);
                }

                if (coolAppsList.size() == 3) {
                    break;
                }
            }
        }

        // The list starts null, so the first scan creates it; later scans refill the same object
        // in place.
        if (mUsingCpuProcesses != null) {
            mUsingCpuProcesses.clear();
        } else {
            mUsingCpuProcesses = new ArrayList<>();
        }
        mUsingCpuProcesses.addAll(coolAppsList);

        // This runs on the "cooler cpu" queue, so the list is filled on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted before the delayed result step, so the adapter exists by the time the
                // clean button can be shown and killAppRunnable calls it.
                coolAppAdapter = new CoolAppAdapter(CpuCoolActivity.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(CpuCoolActivity.this);
                mRecyclerView.setLayoutManager(layoutManager);

                mRecyclerView.setAdapter(coolAppAdapter);
                coolAppAdapter.addAppItems(mUsingCpuProcesses);
                mRecyclerView.setItemAnimator(new SlideInLeftAnimator());
            }
        });

        // cost covers the temperature read and the process listing. The scanning view stays up for
        // the rest of 3000 ms unless that is under 1500. A 500 ms cost gives 2500 ms. An 1800 ms
        // cost gives 1200, which is below 1500 and becomes 2000.
        long cost = System.currentTimeMillis() - recordTime;
        long delay = 3000 - cost;
        if (delay < 1500) {
            delay = 2000;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // blue
                fromColor = getResources().getColor(R.color.blue_main);

                toColor = getResources().getColor(R.color.blue_main);

                // Starts from blue and animates to red for temperatures above 50 and to yellow
                // otherwise, so exactly 50 turns the bar yellow.
                if (mCpuTemp > 50) {
                    toColor = getResources().getColor(R.color.red_main);
                } else {
                    toColor = getResources().getColor(R.color.yellow_main);
                }

                changeColor(fromColor, toColor);
            }
        });


        long timeEnd = System.currentTimeMillis() - timeStart;
        EventLogger.getInstance().logValue("app_scaned_cpu_time", String.valueOf(timeEnd));
        EventLogger.getInstance().logValue("app_scaned_cpu_app_num", String.valueOf(mUsingCpuProcesses.size()));

        // Ends the scan phase after the computed delay. It stops the dots and shows the formatted
        // temperature and unit. Only when the sweep is still running does it cancel the sweep and
        // move on: to the result panel if any processes were found, or straight to the final
        // screen if none were.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isScanning = false;
                mTvTemprature.setText(String.valueOf(ScanManager.getInstance().formatTemperature(mCpuTemp)));
                ALog.d("BaseActivity", Log.VERBOSE, "temprature:" + mCpuTemp + "  " + ScanManager.getInstance().formatTemperature(mCpuTemp));
                mTvUnit.setText(ScanManager.getInstance().getUnit());
                if (animator != null) {
                    if (animator.isRunning()) {
                        animator.cancel();
                        if (mUsingCpuProcesses.size() > 0) {
                            enterResult();
                        } else {
                            enterFinalActivity();
                        }
                    }
                }

            }
        }, delay);

    }


    /**
     * Stores the time of this cooling run in AppSettings under CPU_COOLER_LAST_TIME before
     * starting the stop loop.
     */
    private void doCoolDownCpu() {
        AppSettings.getInstance().setLong("CPU_COOLER_LAST_TIME",
                System.currentTimeMillis());

        startCool();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up views. initView must run before initAni,
        // which animates scanView and mClipImg, and whose scan later fills mRecyclerView.
        setContentView(R.layout.activity_cpu_cool);
        initView();
        initAni();
        EventLogger.getInstance().logPage("cpu_page_show ");
    }

    private void initView() {
        goback = false;
        headBarView = findViewById(R.id.bar);
        mToolbar = findViewById(R.id.battery_scan_toolbar);
        mToolbar.setTitle("");
        headBg = findViewById(R.id.rl_head);

        setSupportActionBar(mToolbar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackBackClick();
                dismiss();
                finishGoback();
            }
        });
        mTvDot = findViewById(R.id.battery_dot);
        mTvScanResultTips = findViewById(R.id.tv_scan_result_tips);
        mTvTemprature = findViewById(R.id.tv_temprature);
        mTvUnit = findViewById(R.id.tv_unit);

        mRecyclerView = findViewById(R.id.recycler_scan_cpu);
        viewRecycler = findViewById(R.id.view_recycler);

        mCleanBtn = findViewById(R.id.clean_btn);
        mCleanBtn.setBtnTitle(getResources().getString(R.string.do_cool_down));
        cleanBtnView = findViewById(R.id.clean_btn_view);

        mBatteryImg = findViewById(R.id.battery_bg);
        // The battery image must hold a ClipDrawable. Its level, set by the sweep listener,
        // controls how much of the image shows, from 0 (none) to 10000 (all).
        mClipImg = (ClipDrawable) mBatteryImg.getDrawable();

        scanResultMain = findViewById(R.id.scan_main_result);
        viewLine = findViewById(R.id.title_line);
        viewScan = findViewById(R.id.scan_ani_view);


        mCleanBtn.setOnClickListener(this);
        // The clean button and the result tip stay hidden until enterResult reveals them.
        cleanBtnView.setVisibility(View.GONE);

        scanResultHeadView = findViewById(R.id.rl_result);
        mTvScanResultTips.setVisibility(View.INVISIBLE);

        scanView = findViewById(R.id.battery_scan);
        viewOne = findViewById(R.id.battery_dialog_view_1);
        viewTwo = findViewById(R.id.battery_dialog_view_2);

    }

    private void initAni() {
        startAni();
       // The sweep starts first on the main thread. The scan is queued on the named serial queue
       // so its process listing stays off the UI thread, and goback cancels that same queue name.
       SerialQueue.createQueue("cooler cpu").post(new Runnable() {
           @Override
           public void run() {
               doScanTemperature();
           }
       });
    }


    /**
     * Leaves the screen: cancels pending scan work on the queue, clears doCleaning, then finishes
     * through finishGoback.
     */
    void goback() {
        SerialQueue.createQueue("cooler cpu").cancel();
        goback = true;
        stopCleanAnima();
        finishGoback();
    }

    private void dismiss() {
    }

    private void initConfig() {
        // Reads the sweep sizes from dimension resources in pixels. The animated span is the whole
        // height less the head, the foot and a further 100 px.
        wholeHeight = getResources().getDimension(R.dimen.cpu_cool_scan_ani_height);
        coverHeight = getResources().getDimension(R.dimen.cpu_cool_scan_scan_height);
        headDimen = getResources().getDimension(R.dimen.cpu_cool_scan_head);
        footDimen = getResources().getDimension(R.dimen.cpu_cool_scan_foot);
        minHeight = getResources().getDimension(R.dimen.safe_last_item_margin);

        aniViewDimen = wholeHeight - headDimen - footDimen - 100;
        gap = 50;
    }

    /**
     * Builds a sweep that moves scanView up by minHeight + maxOffset and back, 1500 ms per pass,
     * repeated 10 more times for 11 passes. For example, with aniViewDimen 200, gap 50 and
     * minHeight 10, maxOffset is 200 + 100 + 20 = 320, and the view travels to -330 and back.
     */
    private void startAni() {
        initConfig();

        final float maxOffset = aniViewDimen + gap * 2 + minHeight * 2;

        animator = ObjectAnimator.ofFloat(
                scanView, "translationY",
                0f, -(minHeight + maxOffset), 0f);
        animator.setRepeatCount(10);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        final float levelStart = footDimen - coverHeight;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Turns the translation into a fill value: the absolute offset less twice
                // minHeight and one gap. With the example above, an offset of -170 gives 170 - 20
                // - 50 = 100.
                float value = Math.abs(Float.parseFloat(animation.getAnimatedValue().toString())) - 2 * minHeight - gap;
                ALog.d("BaseActivity", Log.INFO, "battery value: " + value);

                // sweepDirection becomes 0 while the value grows and 1 while it shrinks. It stays unchanged
                // when the value is equal to the last one.
                if (value > lastValue) {
                    sweepDirection = 0;
                } else if (value < lastValue) {
                    sweepDirection = 1;
                }

                lastValue = value;

                // A value from 0 up to maxOffset + coverHeight sets the clip level in proportion
                // to aniViewDimen: 100 over 200 gives level 5000, half the image. A value below
                // footDimen - coverHeight empties the clip, and any other value leaves the last
                // level in place.
                if (value >= 0f && value <= maxOffset + coverHeight) {
                    float levelFactor = value / (aniViewDimen);
                    mClipImg.setLevel((int) (levelFactor * 10000));
                } else if (levelStart > value) {
                    mClipImg.setLevel(0);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Marks scanning and starts the dot loop 400 ms after the sweep begins.
                isScanning = true;
                handler.postDelayed(scanTextChange, 400);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }


    /**
     * Animates the scan area and the head bar from one color to the other over 1000 ms, blending
     * each ARGB channel. Equal colors return before the animator is started.
     */
    private void changeColor(Integer from, Integer to) {
        com.nineoldandroids.animation.ValueAnimator colorAnim =
                com.nineoldandroids.animation.ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        if (-from == -to)// same need not do animation
        {
            return;
        }
        colorAnim.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
                viewScan.setBackgroundColor(((Integer) animation.getAnimatedValue()));
                headBarView.setBackgroundColor(((Integer) animation.getAnimatedValue()));
            }
        });
        colorAnim.setDuration(1000);
        colorAnim.start();
    }


    /**
     * Shows the result panel once scanning ends with processes found. The tip text depends on
     * whether mCpuTemp is at least 50. The panel becomes visible when its slide-in starts, which
     * also reveals the tip and starts the list and button entry.
     */
    private void enterResult() {
        EventLogger.getInstance().logEvent("app_scaned_cpu_finish", "");
        hideCleanView();
        if (mCpuTemp >= 50) {
            mTvScanResultTips.setText(R.string.cpu_scaned_tip);
        } else {
            mTvScanResultTips.setText(R.string.cpu_temprature_up);
        }
        Animation alphaAnimation = AnimationUtils.loadAnimation(CpuCoolActivity.this, R.anim.activity_open_from_bottom);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scanResultMain.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scanResultMain.setVisibility(View.VISIBLE);
                startHeadAni();
                start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);

    }


    /**
     * Any menu item leaves the screen and consumes the event; the log records whether the scan was
     * still running.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        goback();
        EventLogger.getInstance().logEvent(
                "app_scaned_cpu_back", isScanning ? "isScanning" : "normal");
        return true;
    }


    /**
     * Fades in the title line over 500 ms and slides the list up from 3.5 times its own height.
     * Only when that slide ends does the clean button appear, sliding up from 1.4 times its height
     * in 200 ms, so it stays gone until the list is in place.
     */
    private void start() {
        ObjectAnimator viewLineAnim = ObjectAnimator.ofFloat(viewLine, "alpha", 0, 1);
        viewLineAnim.setDuration(500);
        viewLineAnim.start();
        TranslateAnimation listSlideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 3.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        TranslateAnimation spareSlideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        TranslateAnimation buttonSlideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        spareSlideIn.setDuration(500);
        listSlideIn.setDuration(500);
        buttonSlideIn.setDuration(200);

        spareSlideIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        listSlideIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cleanBtnView.setVisibility(View.VISIBLE);
                cleanBtnView.startAnimation(buttonSlideIn);
            }
        });

        viewRecycler.startAnimation(listSlideIn);
    }


    private void startHeadAni() {
        mTvScanResultTips.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the two dialog views; both the result panel and the final-screen path call it.
     */
    private void hideCleanView() {
        viewOne.setVisibility(View.GONE);
        viewTwo.setVisibility(View.GONE);
    }


    /**
     * After the base class handles the intent, records the result page and preloads the result
     * interstitial with its layout.
     */
    @Override
    protected void handleOwnIntent(Intent intent) {
        super.handleOwnIntent(intent);
        PageTracker.getInstance().trackPage("result_page");
        AdManager.getInstance().loadInterstitial("result_int", R.layout.dialog_result_ad_layout, null);
    }

    /**
     * Leaves for ResultSafetyActivity. It first posts a HideSafeResultActivity event on the
     * default EventBus. The intent carries the source id, the process type, and the temperature
     * after cooling and the drop, each formatted with the current unit. Both come from ScanManager
     * using the number of processes found: with 60 degrees and 8 processes, the shown temperature
     * is 60 minus getDroppedTemperature(8). The same count is recorded as score before the
     * activity finishes.
     */
    private void enterFinalActivity() {
        hideCleanView();
        ScanResultEvent.HideSafeResultActivity event = new ScanResultEvent.HideSafeResultActivity();
        EventBus.getDefault().post(event);
        Intent intent = new Intent(CpuCoolActivity.this, ResultSafetyActivity.class);

        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
        intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, ScanManager.getInstance().formatTemperature(mCpuTemp - ScanManager.getInstance().getDroppedTemperature(mUsingCpuProcesses.size())) + ScanManager.getInstance().getUnit());
        intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, ScanManager.getInstance().formatDroppedTemperature(mUsingCpuProcesses.size()) + ScanManager.getInstance().getUnit());
        intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.SCANED);

        ScoreManager.getInstance(this).recordValidAction("IS_CPU_SCORE", mUsingCpuProcesses.size());

        startActivity(intent);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 100);

        // No transition animation, so the switch to the result screen is immediate.
        overridePendingTransition(0, 0);
        finish();
    }


    void startCool() {
        // One stop loop per visit: a press while it runs starts no second one.
        if (doCleaning) {
            return;
        }
        doCleaning = true;
        EventLogger.getInstance().logEvent("app_scan_action",
                "app_cool_cpu");
        // Restarts from the first row and posts the first step at once; each step then schedules
        // the next.
        mClearedNum = 0;
        handler.postDelayed(killAppRunnable, 0);
    }

    @Override
    public void onClick(View v) {
        // Presses within 2000 ms of the last accepted one are dropped; lastClick is updated only
        // after a clean-button press is handled.
        if (System.currentTimeMillis() - lastClick < 2000) {
            return;
        }
        switch (v.getId()) {
            case R.id.clean_btn:
                doCoolDownCpu();
                lastClick = System.currentTimeMillis();
                break;

            default:
                break;
        }
    }


    /**
     * Clears doCleaning, which lets a later startCool begin a new loop.
     */
    void stopCleanAnima() {
        doCleaning = false;
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog if one exists and empties the process list before the base
        // teardown.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mUsingCpuProcesses != null) {
            mUsingCpuProcesses.clear();
        }

        super.onDestroy();

        // The sweep repeats for up to 16.5 s; it stops with the screen.
        if (animator != null) {
            animator.cancel();
        }
        // Drops every pending callback on the field handler, including the dot loop,
        // killAppRunnable and the delayed scan step, so none of them touches views or opens the
        // result screen after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishGoback; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishGoback();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
}
