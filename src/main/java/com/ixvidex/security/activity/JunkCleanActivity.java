/*
 * Runs a junk scan and then a clean on one screen. Once storage permission is granted, it starts a
 * scan through CleanSpaceManager and turns the scan callbacks into an expandable group list, a
 * size readout and a progress button. While the scan runs, two self-reposting runnables on one
 * Handler animate the screen: one counts the size readout up, and one moves the button percentage
 * forward as scan groups finish. The final callback stops both and shows the chosen totals. The
 * size fields are shared: refresh and onHeadJunkSizeChange recompute them by summing every group,
 * and the readouts and the clean count-down read them. A tap after scanning cleans, plays a 700 ms
 * count-down and opens ResultSafetyActivity. A CleanReport is sent as JSON when scanning ends.
 */
package com.ixvidex.security.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.Iface.CleanScanCallBack;
import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.JunkHeadInfo;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.view.adapter.PinnedHeaderExpandableAdapter;
import com.ixvidex.security.view.listview.PinnedHeaderExpandableListView;
import com.ixvidex.security.view.widget.ProgressButton;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.push.AdManager;
import app.push.AppUtils;
import app.push.AppSettings;
import app.push.CleanSpaceManager;
import app.push.EventLogger;
import app.push.PageTracker;
import app.push.ScreenUtils;
import app.push.StatsReporter;

public class JunkCleanActivity extends StoreagePermisionActivity implements View.OnClickListener {


    private TextView mCleanValueText;
    private TextView mCleanUnitText;
    private TextView mTobeCleanedText;
    private TextView mScanningPath;


    private PinnedHeaderExpandableAdapter mAdapter;
    private PinnedHeaderExpandableListView mListView;
    private ProgressButton mProgressButton;
    private ValueAnimator mButtonAnimator;
    /**
     * Set in initCleanManage and subtracted in onAllFinish to give the report's cost time in
     * milliseconds.
     */
    private long startTime = 0l;

    private CleanReport info;
    Handler handler = new Handler();

    /**
     * Sum of every group's chosen size. It is rewritten by refresh and onHeadJunkSizeChange, and
     * shrunk in place by the clean count-down, so after a tap on clean it no longer holds the
     * chosen total.
     */
    private long mChoosedSize = 0;
    /**
     * Sum of every group's total size, which the scan readout counts toward. textViewChange raises
     * it to a floor while scanning.
     */
    private long maxJunkSize = 0;
    /**
     * Value the scan readout is showing now; each tick of textViewChange moves it toward
     * maxJunkSize.
     */
    private long currJunkSize = 0;
    private long speedJunk = 0;
    /**
     * Copy of the chosen total, taken before the count-down shrinks mChoosedSize. The button label
     * and the result intent use this copy.
     */
    private long mJunkSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        initView();
        // Must run before initData, because initData builds the adapter from cleanManager's group
        // list.
        initCleanManage();
        initData();
        EventLogger.getInstance().logEvent("clean_page_show ");
        // Button progress starts at creation, before the permission grant. With no group finished,
        // it climbs toward the 60 baseline in processRunable.
        startProgressButtonAnimation();
    }

    @Override
    protected void handleOwnIntent(Intent intent) {
        super.handleOwnIntent(intent);
        PageTracker.getInstance().trackPage("result_page");
        AdManager.getInstance().loadInterstitial("result_int", R.layout.dialog_result_ad_layout, null);
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the click event
                cleanManager.cancelScan();
                finishGoback();
            }
        });
        mCleanValueText = findViewById(R.id.tv_value_clean);
        mCleanUnitText = findViewById(R.id.tv_unit_clean);
        mTobeCleanedText = findViewById(R.id.tv_tobe_cleaned);
        mScanningPath = findViewById(R.id.tv_scanning_path);
        mListView = findViewById(R.id.explistview);
        mProgressButton = findViewById(R.id.btn_clean);
        mProgressButton.setOnClickListener(this);


        // The font is applied only to the value and unit readouts, the two views the animations
        // keep rewriting.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/HelveticaNeueThn.ttf");
        mCleanValueText.setTypeface(font);
        mCleanUnitText.setTypeface(font);
    }

    private void initData() {
        // Inflated against the list for its layout params but not attached to it; the list shows
        // it through setHeaderView.
        View headview = getLayoutInflater().inflate(R.layout.clean_item_group_head, mListView, false);
        mListView.setHeaderView(headview);
        // The adapter is given the manager's own group list, so the notifyDataSetChanged calls
        // after refresh show the new totals.
        mAdapter = new PinnedHeaderExpandableAdapter(cleanManager.getJunkHeadList(), getApplicationContext(), mListView);
        // Every change of chosen items in the adapter recomputes the totals and readout through
        // onHeadJunkSizeChange.
        mAdapter.setJunkChoosedChangeListener(new PinnedHeaderExpandableAdapter.JunkChoosedChangeListener() {
            @Override
            public void onJunkChoosedChange() {
                onHeadJunkSizeChange();
            }
        });
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mListView.setOnGroupClickListener(new GroupClickBlocker());
    }

    /**
     * Returning true consumes the click, so the user cannot expand or collapse groups while
     * scanning. After the scan, false lets the default toggle run.
     */
    class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
        private GroupClickBlocker() {
        }

        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
            return cleanManager.isScanning();
        }
    }

    private void initCleanManage() {
        cleanManager = CleanSpaceManager.getInstance();
        info = new CleanReport();
        // The flag defaults to true, so a device that has never finished a scan reports "1".
        // onAllFinish sets the flag to false.
        boolean isFirst = AppSettings.getInstance().getBoolean("IS_FIRST_CLEAN", true);
        if (isFirst) {
            info.setFirstClean("1");
        } else {
            info.setFirstClean("0");
        }
        info.setMode("1");
        // Timing starts at creation, so the reported cost time also covers any wait for the
        // permission grant.
        startTime = System.currentTimeMillis();

    }

    private CleanSpaceManager cleanManager;


    @Override
    public void actionAfterGrantPermission() {
        doScan();
    }

    private void doScan() {
        ScanManager.getInstance().setProcessType(AppEntity.ProcessType.CLEAN);
        if (cleanManager == null) {
            cleanManager = CleanSpaceManager.getInstance();
        }
        cleanManager.cancelScan();
        cleanManager.startScan(this, new CleanScanCallBack() {
            @Override
            public void onScanStart() {
                mListView.setScanning(true);

            }

            @Override
            public void onScanFileChange(final String path) {
                // Posted with runOnUiThread so the text view is changed on the main thread,
                // whichever thread reports the path.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mScanningPath.setText(getResources().getString(R.string.scanning_path) + path);
                    }
                });
            }

            @Override
            public void onAllFinish() {
                // Stops the count-up first so it cannot overwrite the final value set below.
                handler.removeCallbacks(textViewChange);
                // refresh queues its summing ahead of the runnable below, so mChoosedSize and
                // mJunkSize hold the final totals by the time the readout is set.
                refresh();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the result is shown, the value text gets a fixed height of 89 dp.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                ScreenUtils.dpToPx(89.0F));
                        mCleanValueText.setLayoutParams(params);
                        mTobeCleanedText.setVisibility(View.VISIBLE);
                        mScanningPath.setVisibility(View.GONE);
                        mCleanValueText.setText(AppUtils.formatResultValue(mChoosedSize) + "");
                        mCleanUnitText.setText(AppUtils.formatUnit(mChoosedSize));
                        mAdapter.notifyDataSetChanged();
                        // Only groups holding junk are expanded; empty groups stay collapsed.
                        for (int i = 0; i < cleanManager.getJunkHeadList().size(); i++) {
                            if (cleanManager.getJunkHeadList().get(i).getTotal() > 0) {
                                mListView.expandGroup(i);
                            }
                        }
                        // Stops the button runnable and forces 100, whatever mCurrentFakeProcess
                        // had reached.
                        handler.removeCallbacks(processRunable);
                        mProgressButton.setProgress(100);
                        mProgressButton.setText(MyApp.getContext().getString(R.string.clean_junk) + AppUtils.formatResultValue(mJunkSize)
                                + AppUtils.formatUnit(mJunkSize));
                    }
                });

                // Runs on the callback's thread, not inside the posted runnable above.
                mListView.setScanning(false);

                // The report records the chosen size and the time since creation, then clears the
                // first-clean flag for later visits.
                info.setCleanSize(AppUtils.formatSizeText(mChoosedSize));
                info.setCostTime(System.currentTimeMillis() - startTime + "");
                StatsReporter.reportScanResult(new Gson().toJson(info));
                AppSettings.getInstance().setBoolean("IS_FIRST_CLEAN", false);

            }

            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The first run comes 50 ms after the scan starts. It reposts every 10 ms only while
        // isScanning is true, so a scan not yet marked as running at that moment ends the count-up
        // after one run.
        handler.postDelayed(textViewChange, 50l);
    }

    public void cleanJunkAnimation() {
        junkTextViewAnimation();
    }

    public void junkTextViewAnimation() {
        // Snapshot taken before the loop shrinks mChoosedSize, so the button and result screen
        // keep the real total.
        mJunkSize = mChoosedSize;
        CountDownTimer countDown = new CountDownTimer(700, 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                // With ticks every 10 ms over 700 ms, each tick removes a fifteenth. For example,
                // 15,728,640 bytes (15 MB) become 14,680,064 after one tick and drop under 1 MiB
                // after about 40 ticks, after which "0.0 KB" is shown.
                mChoosedSize = mChoosedSize - mChoosedSize / 15;
                if (mChoosedSize > 1024 * 1024 * 1) {
                    mCleanValueText.setText(AppUtils.formatCleanValue(mChoosedSize) + "");
                    mCleanUnitText.setText(AppUtils.formatUnit(mChoosedSize));
                } else {
                    mCleanValueText.setText(0.0 + "");
                    mCleanUnitText.setText("KB");
                }
            }

            @Override
            public void onFinish() {
                mCleanValueText.setText(0.0 + "");
                mCleanUnitText.setText("KB");
            }
        };
        countDown.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                StatsReporter.reportBack();
                if (cleanManager != null) {
                    cleanManager.cancelScan();
                }
                finishGoback();
                break;
            case R.id.btn_clean:
                StatsReporter.reportCleanClick();
                AppSettings.getInstance().setLong("CLEAN_LAST_TIME", System.currentTimeMillis());
                // A clean runs only after scanning has finished. A tap during the scan still logs
                // the click and saves CLEAN_LAST_TIME above, but does nothing more.
                if (!cleanManager.isScanning()) {
                    // One clean per visit: later taps do nothing.
                    mProgressButton.setOnClickListener(null);
                    mListView.startClean();
                    mAdapter.collapseAllGroups();
                    // The count-down starts before cleanJunk, so the readout animates while the
                    // manager cleans.
                    cleanJunkAnimation();
                    cleanManager.cleanJunk();
                    // The 700 ms delay matches the count-down length, so the result screen opens
                    // as the readout reaches "0.0 KB". It carries mJunkSize, the total chosen
                    // before the count-down.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(JunkCleanActivity.this, ResultSafetyActivity.class);
                            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
                            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                            intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, mJunkSize);
                            startActivity(intent);
                            // Zero animations make the switch to the result screen instant.
                            JunkCleanActivity.this.overridePendingTransition(0, 0);
                            finish();
                        }
                    }, 700);
                }
                break;
        }
    }

    /**
     * Count-up during the scan. The target is raised to at least 10,240,000 bytes, and each tick
     * moves a hundredth of the remaining gap. From 0, the first step is 102,400, which is under
     * 1,024,000 and so shows "0." + 102400*100/1000/1024 = "0.10" MB.
     */
    Runnable textViewChange = new Runnable() {
        @Override
        public void run() {
            if (cleanManager.isScanning()) {
                // 当扫描结束的时候就不覆盖已有的值了
                if (maxJunkSize < 1024 * 10000l) {
                    maxJunkSize = 1024 * 10000l;
                }

                if (maxJunkSize > 1024 * 1000l) {
                    if (currJunkSize < maxJunkSize) {
                        speedJunk = (maxJunkSize - currJunkSize) / 100;
                        currJunkSize = currJunkSize + speedJunk;
                        if (currJunkSize > 1024 * 1000l) {
                            mCleanValueText.setText(AppUtils.formatScanValue(currJunkSize) + "");
                            mCleanUnitText.setText(AppUtils.formatUnit(currJunkSize));
                        } else {
                            mCleanValueText.setText("0." + (currJunkSize * 100l / 1000l / 1024l));
                            mCleanUnitText.setText("MB");
                        }
                    } else {
                        mCleanValueText.setText(AppUtils.formatScanValue(maxJunkSize) + "");
                        mCleanUnitText.setText(AppUtils.formatUnit(maxJunkSize));
                    }
                } else {
                    currJunkSize = maxJunkSize;
                    mCleanValueText.setText("0." + (currJunkSize * 100l / 1000l / 1024l));
                    mCleanUnitText.setText("MB");
                }

                handler.postDelayed(textViewChange, 10l);
            }
        }
    };

    /**
     * Posted to the UI thread. It recomputes the totals by summing every group. If that throws,
     * the exception is printed and the previous totals stay.
     */
    public void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mAdapter.notifyDataSetChanged();
                    List<JunkHeadInfo> data = cleanManager.getJunkHeadList();
                    long total = 0;
                    long choosedTotal = 0;
                    for (JunkHeadInfo headInfo : data) {
                        total += headInfo.getTotal();
                        choosedTotal += headInfo.getmChoosedSize();
                    }
                    maxJunkSize = total;
                    mChoosedSize = choosedTotal;
                    mJunkSize = mChoosedSize;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same sums as refresh, run at once on the calling thread. The button label changes only after
     * scanning, so it does not overwrite the "SCANNING n%" text.
     */
    public void onHeadJunkSizeChange() {
        List<JunkHeadInfo> data = cleanManager.getJunkHeadList();
        long total = 0;
        long choosedTotal = 0;
        for (JunkHeadInfo headInfo : data) {
            total += headInfo.getTotal();
            choosedTotal += headInfo.getmChoosedSize();
        }
        maxJunkSize = total;
        mChoosedSize = choosedTotal;
        mJunkSize = mChoosedSize;
        mCleanValueText.setText(AppUtils.formatResultValue(mJunkSize) + "");
        mCleanUnitText.setText(AppUtils.formatUnit(mJunkSize));

        if (!cleanManager.isScanning()) {
            mProgressButton.setText(MyApp.getContext().getString(R.string.clean_junk) + AppUtils.formatResultValue(mJunkSize) + AppUtils.formatUnit(mJunkSize));
        }
    }


    // Serialized with Gson; the serialized names are the keys of the report.
    class CleanReport {

        /**
         * The cost time in milliseconds, the mode, the first-clean flag ("1" or "0") and the
         * formatted size.
         */
        @SerializedName("a")
        public String costTime;
        @SerializedName("b")
        public String mode;
        @SerializedName("c")
        public String firstClean;
        @SerializedName("d")
        public String cleanSize;

        public void setCostTime(String costTime) {
            this.costTime = costTime;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setFirstClean(String firstClean) {
            this.firstClean = firstClean;
        }

        public void setCleanSize(String cleanSize) {
            this.cleanSize = cleanSize;
        }

    }

    /**
     * Button percentage kept as a float so the small fractional steps add up between ticks.
     */
    float mCurrentFakeProcess = 0l;
    Runnable processRunable = new Runnable() {
        @Override
        public void run() {
            // The baseline is 60. Finished groups at indexes 0 to 4 add 5, 10, 10, 10 and 5, so
            // all five finished allows 100; groups past index 4 add nothing.
            int maxProcess = 60;
            int itemMaxProcess = 0;
            for (int i = 0; i < cleanManager.getJunkHeadList().size(); i++) {
                if (cleanManager.getJunkHeadList().get(i).getIsOver()) {
                    switch (i) {
                        case 0:
                            itemMaxProcess = 5;
                            break;
                        case 1:
                            itemMaxProcess = 10;
                            break;
                        case 2:
                            itemMaxProcess = 10;
                            break;
                        case 3:
                            itemMaxProcess = 10;
                            break;
                        case 4:
                            itemMaxProcess = 5;
                            break;
                        default:
                            itemMaxProcess = 0;
                            break;
                    }
                    maxProcess += itemMaxProcess;
                }
            }
            // Reposts every 50 ms while below 100, each time closing a twentieth of the gap to
            // maxProcess. At 0 with a target of 60, the first step adds 3.0. onAllFinish removes
            // it and sets 100.
            if (mCurrentFakeProcess < 100) {
                if (mCurrentFakeProcess < maxProcess) {
                    float fake = maxProcess - mCurrentFakeProcess;
                    float speed = fake / 20f;
                    mCurrentFakeProcess += speed;
                } else {
                    mCurrentFakeProcess = maxProcess;
                }
                mProgressButton.setProgress((int) mCurrentFakeProcess);

                mProgressButton.setText("SCANNING  "+(int) mCurrentFakeProcess+ "%");

                handler.postDelayed(this, 50l);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The button and count-up runnables repost themselves; none runs after the screen goes.
        handler.removeCallbacksAndMessages(null);
    }

    private void startProgressButtonAnimation() {
        handler.postDelayed(processRunable, 50l);
    }

}
