/*
 * Shows the outcome screen for a finished scan or cleanup task. It reads the task type and figures
 * from the launching Intent, fills a collapsing header with a summary line, and builds an ordered
 * card list in mCardData that ProcessResultAdapter draws in a RecyclerView. onCreate and
 * onNewIntent run the same pipeline (initDatas, initResultView, changeMainBg, initNativeAd), so
 * the card list and the per-screen flags are rebuilt for every new Intent. The header starts
 * hidden and is revealed by a slide-in animation, usually once a LoadingDialog transition is
 * dismissed. Cards seen while scrolling are collected into mShowAnalyseList and reported once in
 * onDestroy, and back navigation returns to MainActivity carrying a problem count.
 */
package com.ixvidex.security.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.adapter.ProcessResultAdapter;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScanResultEvent;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.ui.FastChargerDialog;
import com.ixvidex.security.utils.anim.SlideInLeftAnimator;
import com.ixvidex.security.view.card.FastChrageCard;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.model.BaseCardData;
import com.ixvidex.security.view.card.model.CommonCardData;
import com.ixvidex.security.view.card.model.GeneralCardData;
import com.lorbevik.applock.mgr.PreferenceManager;

import dr.security.drlibrary.LibConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.push.AdLoadCallback;
import app.push.AdManager;
import app.push.AdObject;
import app.push.AdConfigLoader;
import app.push.AppUtils;
import app.push.AppInfoComparator;
import app.push.AppInfoManager;
import app.push.AppSettings;
import app.push.BatteryLevelProvider;
import app.push.CardFactory;
import app.push.CleanSpaceManager;
import de.greenrobot.event.EventBus;
import app.push.HlgAdManager;
import app.push.LoadingDialog;
import app.push.NotificationCleanerUtil;
import app.push.CardPagerData;
import app.push.PixelUtil;
import app.push.ScoreManager;
import app.push.ScreenUtils;
import app.push.SpHelper;
import app.push.ResultStatsReporter;

import org.dragonboy.alog.ALog;

/**
 * The activity is an EventBus subscriber between initListener and onDestroy, and it is its own
 * click listener for the white-list row shown in the scan result header.
 */
public class ResultSafetyActivity extends BaseScanActivity implements View.OnClickListener {

    private final String TAG = "ResultSafetyActivity";

    /**
     * 当view不可见的时候这个阈值为1
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 1f;

    /**
     * 当view完全可见的时候这个阈值为0
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0f;


    /**
     * Found in initHeadView, which must run before initDatas because initHeadData reads
     * mWhiteList, mRoot and mToobarTitle; mHeadState and mHeadDesc are assigned later in
     * initTitleColor.
     */
    private RelativeLayout mWhiteList;
    private TextView mHeadState;
    private TextView mHeadDesc;
    /**
     * Bound in initResultView; a new ProcessResultAdapter is created on every pass of the
     * pipeline, always over the same mCardData list.
     */
    private RecyclerView mRecycler;
    private ProcessResultAdapter mAdapter;

    private CollapsingToolbarLayout mCollapsingToolbar;
    private AppBarLayout mAppBar;
    private TextView mToobarTitle;
    private RelativeLayout mTopContent;
    private RelativeLayout mRoot;

    /**
     * Holds only the most recent transition dialog, because each initScanTranferDialog call
     * replaces it; onDestroy releases whichever one is stored last.
     */
    private LoadingDialog mScanTransferDialog;

    /**
     * Built during construction, so it posts to the main thread; it carries the delayed background
     * event, the delayed card removal and the usage-permission polling.
     */
    private Handler handler = new Handler();

    /**
     * The task whose result is shown; initDatas falls back to NOTIFICATION_CLEANER when the extra
     * is missing or is not a ProcessType.
     */
    private AppEntity.ProcessType type;

    /**
     * Replaced only when an Intent carries a non-empty "scanState", so a later Intent without it
     * keeps the earlier value.
     */
    private String scanState;

    private static int adPerNum = 2;
    /**
     * topLimit is read from AdManager in initNativeAd; standard records the card count after the
     * list is built and again after an ad card is inserted.
     */
    private int topLimit = 0;
    private int standard = 0;
    /**
     * Visit counter kept in the range 1..6 by initDatas; initGeneralCard uses it to pick one of
     * six rotated card orders.
     */
    private int count;

    private boolean isFastChargerCardShow = false;//快充状态卡是否被展示过
    private boolean isFinished = false; //当前页面被finish的时候，不再显示弹出框
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//记录首次扫描时间点
    /**
     * Makes the two initAppLockOneCard calls of one build add at most one card; onNewIntent clears
     * it so a rebuilt list can add the card again.
     */
    private boolean isAppLockCardOneShow = false; //记录第一张AppLock卡片状态
    private boolean isNotificationCleanerCardShow = false;//记录通知栏清理卡片显示状态
    private String mHlgCountType = null; //记录是哪种点操作引起的增加点击数总和
    private boolean isPayUnopendCardShow = false; //记录有支付未开启卡片数

    /**
     * Card order in this list is display order; the adapter is built over this same list, and it
     * is changed by the card builders, by ad insertion and by removeItemCard.
     */
    List<BaseCardData> mCardData = new ArrayList<>();
    /**
     * Holds each analytics value at most once and never NONE; it is sent in a single report from
     * onDestroy.
     */
    List<LibConstants.AnalyseDealResultEnum> mShowAnalyseList = new ArrayList<>();
    /**
     * Index of the FastCharger card, found by the callbacks and consumed by removeItemCard; -1
     * means no removal is scheduled.
     */
    int position = -1;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }


    /**
     * A reused instance receives the new task here. The card flags are cleared so the rebuild can
     * add those cards again, and the pipeline runs again without initListener, so the EventBus
     * registration is not repeated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isFastChargerCardShow = false;
        isAppLockCardOneShow = false;
        isNotificationCleanerCardShow = false;
        // Expands the header again in case the previous result had left it collapsed.
        initAppBarExpanded();
        initDatas(intent);
        initResultView();
        changeMainBg();
        initNativeAd();
    }

    private void updateHomeShareCardData() {
    }

    //重置appbar展开与收缩
    private void initAppBarExpanded() {
        mAppBar.setExpanded(true);
    }

    /**
     * Order matters: the views must exist before initDatas fills the header, the adapter is built
     * only after the card list exists, and initNativeAd runs last because its callback inserts
     * into mCardData and refreshes mRecycler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_safety_org);
        initHeadView();
        initDatas(getIntent());
        initListener();
        initResultView();
        changeMainBg();
        initNativeAd();
        updateHomeShareCardData();
    }

    /**
     * Rebuilds everything driven by the Intent: the visit counter, task type, analytics, the
     * header text, the card list and the click counter.
     */
    private void initDatas(Intent intent) {
        // Steps the stored counter and wraps 7 back to 1. A stored 0 becomes 1, a stored 6 becomes
        // 7 and is reset to 1, so six visits cycle through the six GeneralCard orders.
        count = SpHelper.getInt(this, "enterResultCount", 0);
        count++;
        if (count == 7) {
            count = 1;
        }
        SpHelper.putInt(this, "enterResultCount", count);
        mHlgCountType = null;
        ALog.d(TAG, Log.INFO, "initDatas");
        //clear
        mCardData.clear();
        // On the first call from onCreate the adapter does not exist yet; on later calls the empty
        // list is pushed first so stale cards disappear before the rebuild.
        if (mAdapter != null) {// mAdapter 可能为 null
            mAdapter.update(mCardData);
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("scanState"))) {
            scanState = intent.getStringExtra("scanState");
        }
        try {
            // getSerializableExtra returns null when the key is absent, and the cast throws when
            // the extra is some other Serializable; both cases end in the NOTIFICATION_CLEANER
            // fallback.
            type = (AppEntity.ProcessType) intent.getSerializableExtra(Constant.ProcessKey.ProcessType);
        } catch (Exception e) {
            type = AppEntity.ProcessType.NOTIFICATION_CLEANER;
        }
        if (type == null) {
            type = AppEntity.ProcessType.NOTIFICATION_CLEANER;
        }
        // sourceFromId is inherited from BaseScanActivity; the task is reported by its enum
        // ordinal.
        ResultStatsReporter.reportScanType(type.ordinal(), sourceFromId);
        //清除缓存
        if (type == AppEntity.ProcessType.SECURITY_SCAN) {
            ScanManager.getInstance().clearResults();
        }

        ScanManager.getInstance().setProcessType(type);

        // Written only while the stored value is empty, so the first recorded scan time is never
        // overwritten.
        if (TextUtils.isEmpty(SpHelper.getString(MyApp.getContext(), "FIRST_SCAN_TIME", ""))) {
            SpHelper.putString(MyApp.getContext(), "FIRST_SCAN_TIME", dateFormat.format(new Date()));
            ALog.d("ScoreManager", Log.INFO, "记录首次扫描时间点 ：" + dateFormat.format(new Date()));
        }

        ScoreManager.getInstance(ResultSafetyActivity.this).shouldShowScore();

        // Must come before initHeadData because it is where mHeadState and mHeadDesc are looked
        // up.
        initTitleColor();
        initHeadData(type, intent);

        //分清理类型设置卡片信息
        switch (type) {
            case SECURITY_SCAN: {
                mHlgCountType = "HLG_SECURITY_TIMES";
                //初始化AppLock信息卡片一
                initAppLockOneCard(true);
                //初始化快充状态卡片
                initFastChargerCard(true);
                //初始化GeneralCard--智能扫描
                initGeneralCard(GeneralCardData.GeneralCardType.SCAN);
                //初始化快充状态卡片
                initFastChargerCard(false);
                //通知栏清理卡片初始化
                initNotificationCleanerCard(false);
                //初始化AppLock信息卡片二
                initAppLockTwoCard();
                //创建扫描结果小结卡片
                AppEntity.StatisticResult result = ScanManager.getInstance().getScanResult();

                // The security scan has no process card and instead ends with a summary card built
                // from ScanManager's scan result.
                mCardData.add(CardFactory.createStatisticSummaryCard(result));
                //初始化AppLock信息卡片一
                initAppLockOneCard(false);
            }
            break;
            case DEEP_SCAN: {
                mHlgCountType = "HLG_SCAN_TIMES";
                //创建扫描结果展示--过程类型卡片
                mCardData.add(CardFactory.createProcessCard(AppEntity.ProcessType.DEEP_SCAN));
                //初始化AppLock信息卡片一
                initAppLockOneCard(true);
                //初始化快充状态卡片
                initFastChargerCard(true);
                //初始化GeneralCard--清理大文件
                initGeneralCard(GeneralCardData.GeneralCardType.SDSCAN);
                //初始化快充状态卡片
                initFastChargerCard(false);
                //通知栏清理卡片初始化
                initNotificationCleanerCard(false);
                //初始化AppLock信息卡片二
                initAppLockTwoCard();
                ScanManager.getInstance().getScanResult();
                //初始化AppLock信息卡片一
                initAppLockOneCard(false);
            }
            break;
            case BATTERY: {
                mHlgCountType = "HLG_BATTERY_TIMES";

                mCardData.add(CardFactory.createProcessCard(AppEntity.ProcessType.BATTERY));
                //初始化AppLock信息卡片一
                initAppLockOneCard(true);
                //初始化快充状态卡片
                initFastChargerCard(true);
                //省电扫描卡片
                initGeneralCard(GeneralCardData.GeneralCardType.BATTERY);
                //初始化快充状态卡片
                initFastChargerCard(false);
                //通知栏清理卡片初始化
                initNotificationCleanerCard(false);
                //初始化AppLock信息卡片二
                initAppLockTwoCard();
                //初始化AppLock信息卡片一
                initAppLockOneCard(false);
                //加载主推广告
                loadPromoteAd("BATTERY");
            }
            break;
            case CLEAN: {
                mHlgCountType = "HLG_CLEAN_TIMES";
                mCardData.add(CardFactory.createProcessCard(AppEntity.ProcessType.CLEAN));
                //初始化AppLock信息卡片一
                initAppLockOneCard(true);
                //初始化快充状态卡片
                initFastChargerCard(true);
                //清理垃圾扫描卡片
                initGeneralCard(GeneralCardData.GeneralCardType.CLEAN);
                //初始化快充状态卡片
                initFastChargerCard(false);
                //通知栏清理卡片初始化
                initNotificationCleanerCard(false);
                //初始化AppLock信息卡片二
                initAppLockTwoCard();
                //初始化AppLock信息卡片一
                initAppLockOneCard(false);
                //加载主推广告
                loadPromoteAd("BOOST");
            }
            break;
            // Unlike the other cases, this one and WIFI never call initNotificationCleanerCard.
            case NOTIFICATION_CLEANER:
                mCardData.add(CardFactory.createProcessCard(AppEntity.ProcessType.NOTIFICATION_CLEANER));
                //初始化AppLock信息卡片
                initAppLockOneCard(true);
                //初始化快充状态卡片
                initFastChargerCard(true);
                //通知栏清理扫描卡片
                initGeneralCard(GeneralCardData.GeneralCardType.NOTIFICATION_CLEANER);
                //初始化快充状态卡片
                initFastChargerCard(false);
                //初始化AppLock信息卡片二
                initAppLockTwoCard();
                //初始化AppLock信息卡片一
                initAppLockOneCard(false);
                break;
            case WIFI: {
                mCardData.add(CardFactory.createProcessCard(AppEntity.ProcessType.WIFI));
                //初始化AppLock信息卡片一
                initAppLockOneCard(true);
                //初始化快充状态卡片
                initFastChargerCard(true);
                //WiFi扫描卡片
                initGeneralCard(GeneralCardData.GeneralCardType.WIFI);
                //初始化快充状态卡片
                initFastChargerCard(false);
                //初始化AppLock信息卡片二
                initAppLockTwoCard();
                //初始化AppLock信息卡片一
                initAppLockOneCard(false);
            }
            break;
            case PHONE_BOOST: {
                mHlgCountType = "HLG_BOOST_TIMES";
                mCardData.add(CardFactory.createProcessCard(AppEntity.ProcessType.PHONE_BOOST));
                //初始化AppLock信息卡片一
                initAppLockOneCard(true);
                //初始化快充状态卡片
                initFastChargerCard(true);
                //手机加速扫描卡片
                initGeneralCard(GeneralCardData.GeneralCardType.PHONEBOOSTER);
                //初始化快充状态卡片
                initFastChargerCard(false);
                //通知栏清理卡片初始化
                initNotificationCleanerCard(false);
                //初始化AppLock信息卡片二
                initAppLockTwoCard();
                //初始化AppLock信息卡片一
                initAppLockOneCard(false);
            }
            break;
            case PRIVACY_CLEAN: {
                mCardData.add(CardFactory.createProcessCard(AppEntity.ProcessType.PRIVACY_CLEAN));
                //初始化AppLock信息卡片一
                initAppLockOneCard(true);
                //初始化快充状态卡片
                initFastChargerCard(true);
                //大文件扫描卡片
                initGeneralCard(GeneralCardData.GeneralCardType.SDSCAN);
                //初始化快充状态卡片
                initFastChargerCard(false);
                //通知栏清理卡片初始化
                initNotificationCleanerCard(false);
                //初始化AppLock信息卡片二
                initAppLockTwoCard();
                //初始化AppLock信息卡片一
                initAppLockOneCard(false);
            }
            break;
            case CPU_COOLER: {
                mHlgCountType = "HLG_CPU_TIMES";
                mCardData.add(CardFactory.createProcessCard(AppEntity.ProcessType.CPU_COOLER));
                //初始化AppLock信息卡片一
                initAppLockOneCard(true);
                //初始化快充状态卡片
                initFastChargerCard(true);
                //CPU降温卡片
                initGeneralCard(GeneralCardData.GeneralCardType.CPUCOOLING);
                //初始化快充状态卡片
                initFastChargerCard(false);
                //通知栏清理卡片初始化
                initNotificationCleanerCard(false);
                //初始化AppLock信息卡片二
                initAppLockTwoCard();
                //初始化AppLock信息卡片一
                initAppLockOneCard(false);
            }
            break;
        }

        // Records the card count before any native ad is inserted.
        standard = mCardData.size();

        // The switch sets no mHlgCountType for NOTIFICATION_CLEANER, WIFI and PRIVACY_CLEAN
        // (cleared below the visit counter), so those types skip the count.
        if (!TextUtils.isEmpty(mHlgCountType)) {
            HlgAdManager.getInstance().resetDailyCount();
            Log.d("HLG", "HlgCountType : " + mHlgCountType + " add");
            AppSettings.getInstance().incrementHlgCount(mHlgCountType);
        }
    }

    /**
     * Paints the header state text with a vertical gradient whose height equals the text size.
     * With 48px text the colours run from start to end over 0..48px and MIRROR reverses them over
     * 48..96px, so lines below the first keep alternating.
     */
    private void initTitleColor() {
        mHeadState = findViewById(R.id.tv_result_state);
        mHeadDesc = findViewById(R.id.tv_result_desc);
        LinearGradient titleGradient = new LinearGradient(
                0,
                0,
                0,
                mHeadState.getPaint().getTextSize(),
                getResources().getColor(R.color.result_title_start),
                getResources().getColor(R.color.result_title_end),
                Shader.TileMode.MIRROR);
        mHeadState.getPaint().setShader(titleGradient);
    }

    /**
     * Adds the five ScanManager counters, for example 2 battery + 1 booster + 3 clean + 0 cooler +
     * 4 problems = 10; back() sends this sum to MainActivity.
     */
    private int getProcessNum() {
        AppEntity.StatisticResult result = ScanManager.getInstance().getStatisticResult();
        int processNum = result.batteryNum + result.boosterNum + result.cleanNum + result.coolerNum + result.fondProblemNum;
        ALog.d(TAG, Log.VERBOSE, "processNum:" + result.batteryNum + " boosterNum:" + result.boosterNum + " clean:" + result.cleanNum + " coolerNum:" + result.coolerNum + " fondProblemNum:" + result.fondProblemNum);
        return processNum;
    }

    /**
     * 初始化头部数据
     */
    private void initHeadData(AppEntity.ProcessType type, Intent intent) {
        //先把总体View 隐藏
        mRoot.setVisibility(View.INVISIBLE);
        // mRoot stays hidden until initAnimation runs, either directly in a case below or when the
        // transition dialog is dismissed; cases that do both start the slide-in twice.
        switch (type) {
            case SECURITY_SCAN: {
                initHeadDataFromScan(AppEntity.ProcessType.SECURITY_SCAN);
            }
            break;
            case DEEP_SCAN: {
                initHeadDataFromScan(AppEntity.ProcessType.DEEP_SCAN);
            }
            break;
            case BATTERY: {
                mWhiteList.setVisibility(View.GONE);
                mHeadDesc.setVisibility(View.GONE);
                mHeadState.setVisibility(View.VISIBLE);
                // All three extras default to 0, so an Intent without a scan type shows the
                // full-battery text.
                int boostType = intent.getIntExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
                int saveTimeHour = intent.getIntExtra(Constant.ProcessKey.Battery.SaveTimeHour, 0);
                int saveTimeMinute = intent.getIntExtra(Constant.ProcessKey.Battery.SaveTimeMinute, 0);
                switch (boostType) {
                    case 0: {
                        mHeadState.setText(getResources().getString(R.string.safe_state_safe_full));
                        mToobarTitle.setText(getResources().getString(R.string.safe_state_safe_full));
                        initScanTranferDialog(AppEntity.ProcessType.BATTERY, getResources().getString(R.string.safe_state_safe_full));
                    }
                    break;
                    case 1: {
                        // Only an exact level of 1f counts as full; any lower level shows the
                        // saved-time line instead.
                        if (1f == BatteryLevelProvider.getInstance(this).getLevel()) {
                            mHeadState.setText(getResources().getString(R.string.safe_state_safe_full));
                            mToobarTitle.setText(getResources().getString(R.string.safe_state_safe_full));
                            initScanTranferDialog(AppEntity.ProcessType.BATTERY, getResources().getString(R.string.safe_state_safe_full));
                        } else {
                            // Builds for example "2h 15mins " plus the label for 2 hours 15
                            // minutes, and drops the hour part when it is 0, giving "40mins " plus
                            // the label.
                            String text = (saveTimeHour == 0 ? "" : saveTimeHour + "h ") + saveTimeMinute + "mins " + getString(R.string.safe_head_battery);
                            mHeadState.setText(text);
                            mToobarTitle.setText(text);
                            initScanTranferDialog(AppEntity.ProcessType.BATTERY, text);

                            //省电分值
                            ScoreManager.getInstance(this).recordValidAction("IS_BATTERY_SCORE", saveTimeHour * 60 + saveTimeMinute);
                        }
                    }
                    break;
                }
            }
            break;
            case CLEAN: {
                mWhiteList.setVisibility(View.GONE);
                mHeadDesc.setVisibility(View.GONE);
                mHeadState.setVisibility(View.VISIBLE);
                long cleanSpace = intent.getLongExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                // A positive freed size shows the formatted amount and adds score; 0 or a missing
                // extra shows the no-junk text instead.
                if (cleanSpace > 0) {
                    mHeadState.setText(AppUtils.formatSize(cleanSpace) + " " + getString(R.string.safe_head_clean));
                    mToobarTitle.setText(AppUtils.formatSize(cleanSpace) + " " + getString(R.string.safe_head_clean));
                    initScanTranferDialog(AppEntity.ProcessType.CLEAN, AppUtils.formatSize(cleanSpace) + " " + getString(R.string.safe_head_clean));
                    //清理加分
                    ScoreManager.getInstance(this).recordValidAction("IS_CLEAN_SCORE", cleanSpace);
                } else {
                    mHeadState.setText(getResources().getString(R.string.safe_state_no_junks));
                    mToobarTitle.setText(getResources().getString(R.string.safe_state_no_junks));
                    initScanTranferDialog(AppEntity.ProcessType.CLEAN, getResources().getString(R.string.safe_state_no_junks));
                    // For fr, el and ms the no-junk text gets the smaller fr dimensions, with el
                    // shrinking only the toolbar title.
                    if ("fr".equals(AppUtils.getLanguage(this))) {
                        mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
                        mHeadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_head_state_fr));
                    } else if ("el".equals(AppUtils.getLanguage(this))) {
                        mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
                    } else if ("ms".equals(AppUtils.getLanguage(this))) {
                        mHeadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_head_state_fr));
                        mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
                    }
                }
            }
            break;
            case WIFI: {
                //添加过渡页
                initScanTranferDialog(AppEntity.ProcessType.WIFI, getResources().getString(R.string.safe_head_wifi));
                mWhiteList.setVisibility(View.GONE);
                mHeadDesc.setVisibility(View.GONE);
                mHeadState.setVisibility(View.VISIBLE);
                mHeadState.setText(R.string.safe_head_wifi);
                mToobarTitle.setText(R.string.safe_head_wifi);
                initAnimation();
            }
            break;
            case PHONE_BOOST: {
                mWhiteList.setVisibility(View.GONE);
                mHeadState.setVisibility(View.VISIBLE);
                // The percentage comes straight from the extra, so 63 shows the title string
                // followed by "63%".
                int userRam = intent.getIntExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                long cleanSpace = intent.getLongExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                // Zero or a missing freed size shows the generic booster text and hides the
                // description; a positive size shows the memory percentage and the freed amount,
                // and adds score.
                if (cleanSpace <= 0) {
                    mHeadState.setText(getResources().getString(R.string.safe_state_phone_booster));
                    mToobarTitle.setText(getResources().getString(R.string.safe_state_phone_booster));
                    mHeadDesc.setVisibility(View.GONE);
                    initScanTranferDialog(AppEntity.ProcessType.PHONE_BOOST, getResources().getString(R.string.safe_state_phone_booster));
                } else {
                    mHeadState.setText(getString(R.string.safe_head_booster_title) + userRam + "%");
                    mToobarTitle.setText(getString(R.string.safe_head_booster_title) + userRam + "%");
                    mHeadDesc.setVisibility(View.VISIBLE);
                    mHeadDesc.setText(AppUtils.formatSizeWithUnit(cleanSpace) + " " + getString(R.string.safe_head_booster_desc));
                    initScanTranferDialog(AppEntity.ProcessType.PHONE_BOOST, AppUtils.formatSizeWithUnit(cleanSpace) + " " + getString(R.string.safe_head_booster_desc));
                    //加速分值
                    ScoreManager.getInstance(this).recordValidAction("IS_BOOST_SCORE", cleanSpace);
                }
                initAnimation();
                adaptLanguage();
            }
            break;
            case PRIVACY_CLEAN: {
                mWhiteList.setVisibility(View.GONE);
                mHeadDesc.setVisibility(View.VISIBLE);
                mHeadState.setVisibility(View.VISIBLE);
                // Only the description changes in this case; mHeadState keeps whatever text it
                // already had.
                int cleanCount = intent.getIntExtra(Constant.ProcessKey.PrivacyClean.CleanCount, 0);
                if (cleanCount > 0) {
                    mHeadDesc.setText(cleanCount + " " + getResources().getString(R.string.safe_state_privacy_content));
                    initScanTranferDialog(AppEntity.ProcessType.PRIVACY_CLEAN, cleanCount + " " + getResources().getString(R.string.safe_state_privacy_content));
                } else {
                    // The dialog text uses the count even when it is 0, while the header shows the
                    // secure text and slides in at once.
                    initScanTranferDialog(AppEntity.ProcessType.PRIVACY_CLEAN, cleanCount + " " + getResources().getString(R.string.safe_state_privacy_content));
                    mHeadDesc.setText(getResources().getString(R.string.safe_state_secure_content));
                    initAnimation();
                }
            }
            break;
            case CPU_COOLER: {
                // A DoneWithType of EMPTY shows the plain temperature text; any other value shows
                // the dropped-temperature line when the extra is non-empty and otherwise falls
                // back to the same plain text.
                Constant.DoneWithType withType = (Constant.DoneWithType) intent.getSerializableExtra(Constant.ProcessKey.DoneWithType);
                String droppedTemp = intent.getStringExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature);
                mWhiteList.setVisibility(View.GONE);
                if (withType.ordinal() == Constant.DoneWithType.EMPTY.ordinal()) {
                    mHeadDesc.setVisibility(View.GONE);
                    mHeadState.setText(getString(R.string.safe_head_cpu_temp));
                    mToobarTitle.setText(getString(R.string.safe_head_cpu_temp));
                    initScanTranferDialog(AppEntity.ProcessType.CPU_COOLER, getResources().getString(R.string.safe_head_cpu_temp));
                    if ("el".equals(AppUtils.getLanguage(this))) {
                        mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
                    } else if ("de".equals(AppUtils.getLanguage(this)) || "pt".equals(AppUtils.getLanguage(this))) {
                        mHeadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_head_state_fr));
                        mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
                    } else if ("it".equals(AppUtils.getLanguage(this))) {
                        mHeadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_head_state_fr));
                        mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
                    }
                } else {
                    if (!TextUtils.isEmpty(droppedTemp)) {
                        // Joins the dropped label and the temperature string as received,
                        // separated by one space.
                        mToobarTitle.setText(getResources().getString(R.string.safe_head_cpu_dropped) + " " + droppedTemp);
                        mHeadDesc.setVisibility(View.GONE);
                        mHeadState.setText(getResources().getString(R.string.safe_head_cpu_dropped) + " " + droppedTemp);
                        initScanTranferDialog(AppEntity.ProcessType.CPU_COOLER, getResources().getString(R.string.safe_head_cpu_dropped) + " " + droppedTemp);
                    } else {
                        mHeadDesc.setVisibility(View.GONE);
                        mHeadState.setText(getString(R.string.safe_head_cpu_temp));
                        mToobarTitle.setText(getString(R.string.safe_head_cpu_temp));
                        initScanTranferDialog(AppEntity.ProcessType.CPU_COOLER, getResources().getString(R.string.safe_head_cpu_temp));
                        if ("el".equals(AppUtils.getLanguage(this))) {
                            mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
                        } else if ("de".equals(AppUtils.getLanguage(this)) || "pt".equals(AppUtils.getLanguage(this))) {
                            mHeadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_head_state_fr));
                            mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
                        } else if ("it".equals(AppUtils.getLanguage(this))) {
                            mHeadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_head_state_fr));
                            mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
                        }
                    }
                }
            }
            break;
            case NOTIFICATION_CLEANER: {
                mWhiteList.setVisibility(View.GONE);
                mHeadDesc.setVisibility(View.GONE);
                mHeadState.setVisibility(View.VISIBLE);
                // The count comes from the "listSize" extra, and 0 selects the already-cleaned
                // text.
                int cleanCount = intent.getIntExtra("listSize", 0);
                if (cleanCount > 0) {
                    // Uses String.replace rather than formatting, so every literal "%s" in the
                    // resource becomes the count, for example 5.
                    String result = getResources().getString(R.string.safe_state_notification_junks)
                            .replace("%s", "" + cleanCount);
                    mHeadState.setText(result);
                    mToobarTitle.setText(result);
                    initScanTranferDialog(AppEntity.ProcessType.NOTIFICATION_CLEANER, result);
                } else {
                    mHeadState.setText(getResources().getString(R.string.label_appcons_noti_result_cleaned_activity));
                    mToobarTitle.setText(getString(R.string.label_appcons_noti_result_cleaned_activity));
                    initScanTranferDialog(AppEntity.ProcessType.NOTIFICATION_CLEANER, getString(R.string.label_appcons_noti_result_cleaned_activity));
                }
                // For the listed locales only the toolbar title is shrunk, whichever text was
                // chosen above.
                if ("ru".equals(AppUtils.getLanguage(this)) || "fr".equals(AppUtils.getLanguage(this)) || "nl".equals(AppUtils.getLanguage(this))
                        || "hr".equals(AppUtils.getLanguage(this)) || "ms".equals(AppUtils.getLanguage(this)) || "pt".equals(AppUtils.getLanguage(this))
                        || "ja".equals(AppUtils.getLanguage(this)) || "es".equals(AppUtils.getLanguage(this)) || "hu".equals(AppUtils.getLanguage(this))
                        || "in".equals(AppUtils.getLanguage(this)) || "id".equals(AppUtils.getLanguage(this))
                        ) {
                    mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
                }
                initAnimation();
            }
            break;
        }
    }

    /**
     * 初始化头布局文件
     */
    private void initHeadDataFromScan(AppEntity.ProcessType type) {
        // Only the two scan types show the white-list row, which onClick turns into a rescan
        // action; every other case hides it.
        mHeadDesc.setVisibility(View.VISIBLE);
        mWhiteList.setVisibility(View.VISIBLE);
        mHeadState.setVisibility(View.VISIBLE);
        int fondProblemNum = ScanManager.getInstance().getScanStatistic().fondProblemNum;
        // The result counts as safe when scanState is "safe" or no problems were found. With
        // scanState null and 3 problems, the description reads "3 " followed by the problem text.
        if ((!TextUtils.isEmpty(scanState) && scanState.equals("safe")) || fondProblemNum <= 0) {
            mHeadDesc.setText(getResources().getString(R.string.safe_state_secure_content));
            initScanTranferDialog(type, getResources().getString(R.string.safe_state_safe));
        } else {
            String content = fondProblemNum + " " + getResources().getString(R.string.safe_state_problem_content);
            mHeadDesc.setText(content);
            // Both branches give the dialog and the header the same safe text; only the
            // description differs.
            initScanTranferDialog(type, getResources().getString(R.string.safe_state_safe));
        }
        mHeadState.setText(getResources().getString(R.string.safe_state_safe));
        mToobarTitle.setText(getResources().getString(R.string.safe_state_safe));
    }


    /**
     * Applies locale-specific text sizes: pt and ja use the pt dimensions, while fr, ms and it use
     * the fr ones.
     */
    private void adaptLanguage() {
        Log.e("Language", AppUtils.getLanguage(this));
        if ("pt".equals(AppUtils.getLanguage(this)) || "ja".equals(AppUtils.getLanguage(this))) {
            mHeadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_head_state_pt));
            mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_pt));

        } else if ("fr".equals(AppUtils.getLanguage(this))) {
            mHeadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_head_state_fr));
            mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
        } else if ("ms".equals(AppUtils.getLanguage(this))) {
            mHeadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_head_state_fr));
            mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
        } else if ("it".equals(AppUtils.getLanguage(this))) {
            mHeadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_head_state_fr));
            mToobarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.safe_result_tool_title_fr));
        }
    }

    /**
     * The built-in toolbar title is turned off because the layout's own mToobarTitle view shows
     * the title.
     */
    private void initHeadView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mCollapsingToolbar = findViewById(R.id.coll);
        mAppBar = findViewById(R.id.app_bar);
        mToobarTitle = findViewById(R.id.toobar_title);
        mWhiteList = findViewById(R.id.rl_white_list);
        mTopContent = findViewById(R.id.ll_top_content);
        mRoot = findViewById(R.id.root);
        // From Lollipop on, the status bar is made translucent, its colour is set to colorPrimary,
        // and the root and app bar fit the system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRoot.setFitsSystemWindows(true);
            mAppBar.setFitsSystemWindows(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

    }

    private void initArrowAnimation() {
        //小箭头动画，结束后弹出快充Dialog（动画未启动）
        TranslateAnimation arrowAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        arrowAnimation.setDuration(300);
        arrowAnimation.setRepeatMode(Animation.REVERSE);
        arrowAnimation.setRepeatCount(Animation.INFINITE);
        arrowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initFastChargeDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Reveals mRoot and slides it up from one own height below its place to its place over 600ms;
     * when it ends, initArrowAnimation is called.
     */
    private void initAnimation() {
        //进入页面从下往上出现
        mRoot.setVisibility(View.VISIBLE);
        TranslateAnimation enterAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        enterAnimation.setDuration(600);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initArrowAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mRoot.startAnimation(enterAnimation);
    }

    private void initListener() {
        // Registered only once, from onCreate, and matched by the unregister call in onDestroy;
        // onEventMainThread is the handler this registration delivers to.
        EventBus.getDefault().register(this);
        mWhiteList.setOnClickListener(this);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int maxScroll = appBarLayout.getTotalScrollRange();
                // For offset -150 with range 300 the ratio is 0.5, so the top content is at half
                // alpha. A range of 0 gives 0/0 = NaN, which fails every comparison in
                // handleAlphaOnTitle and selects its collapsed branch.
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
                handleAlphaOnTitle(percentage);
            }
        });
    }

    /**
     * A fresh adapter over mCardData replaces any earlier one each time this runs, and the card
     * callbacks are attached to it.
     */
    private void initResultView() {
        mRecycler = findViewById(R.id.result_desc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAdapter = new ProcessResultAdapter(this, mCardData);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setItemAnimator(new SlideInLeftAnimator());
        mRecycler.setAdapter(mAdapter);
        /*
        支持数据分析
         */
        mRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visible positions are recorded only once scrolling settles, so cards that merely
                // fly past are not counted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recordShownCards(PixelUtil.getVisiblePositions(ResultSafetyActivity.this, mRecycler));
                }
            }
        });
        mAdapter.setCardCallbacks(mCardCallback, mGeneralCallback);
    }

    private void changeMainBg() {
        // Posts the background-change event on EventBus 500ms later, through the same handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScanResultEvent.ProcessFinishedChangeBackground finishedChangeBackground = new ScanResultEvent.ProcessFinishedChangeBackground();
                EventBus.getDefault().post(finishedChangeBackground);
            }
        }, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // back() already opens MainActivity; finishGoback would open it a second time.
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        isFinished = true;
        Intent intent = new Intent(this, MainActivity.class);
        int processNum = getProcessNum();
        // Adds the problem sum from getProcessNum to the Intent along with the score-dialog type;
        // isFinished is set first so no further transition dialogs open during teardown.
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.booster.smart.security.INTNT_TYPE_SCORE_DIALOG");
        intent.putExtra("com.antivirus.booster.smart.security.PARAMS_QUESTION_NUM", processNum);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The row is visible only for the two scan types, and any other type does nothing
            // here. A security scan opens MainActivity in rescan mode and keeps this screen, while
            // a deep scan opens DeepScannerActivity and finishes this screen.
            case R.id.rl_white_list: {
                switch (type) {
                    case SECURITY_SCAN: {
                        Intent intent = new Intent(ResultSafetyActivity.this, MainActivity.class);
                        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromResultRescan);
                        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.booster.smart.security.INTNT_TYPE_RESCAN");
                        startActivity(intent);
                    }
                    break;
                    case DEEP_SCAN: {
                        isFinished = true;
                        Intent intent = new Intent(ResultSafetyActivity.this, DeepScannerActivity.class);
                        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromResultRescan);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown: dismiss the fast-charge dialog, release the last transition dialog, stop the
        // usage polling, leave EventBus, then send the collected card analytics once.
        if (fastChargerDialog != null) {
            fastChargerDialog.dismiss();
        }
        if (mScanTransferDialog != null) {
            mScanTransferDialog.release();
        }
        if (handler != null) {
            handler.removeCallbacks(checkUsage);
        }
        EventBus.getDefault().unregister(this);
        if (mShowAnalyseList.size() > 0) {
            ResultStatsReporter.reportAnalyse(mShowAnalyseList);
        }
    }

    /**
     * A ratio in [0, 1) fades the top content to 1 - ratio with the toolbar title hidden. At 1 or
     * more, or NaN, the content goes fully transparent and the toolbar title appears.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS && percentage < PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {//不显示在topbar
            mTopContent.setAlpha(1 - percentage);
            mToobarTitle.setVisibility(View.GONE);
        } else {
            mTopContent.setAlpha(0);
            mToobarTitle.setVisibility(View.VISIBLE);
        }
    }

    private void initAdData(String placementId, int num) {
        // The ad is 50px narrower than the usable width and keeps a 320:300 ratio in integer
        // maths. For a usable width of 1080, the width is 1030 and the height is 1030 * 300 / 320
        // = 965.
        int adWidth = ScreenUtils.getUsableWidth(ScreenUtils.getScreenWidth()) - 50;
        int adHeight = adWidth * 300 / 320;
        AdManager.getInstance().loadNativeSized(placementId, null
                , R.layout.item_card_ad_content_layout, adWidth, adHeight, new AdLoadCallback<AdObject>() {
                    @Override
                    public void onAdLoaded(AdObject adObject) {
                        if (null != adObject) {
                            // The load is asynchronous, so the card is inserted at index num of
                            // whatever the list holds when it arrives; num must not exceed the
                            // list size. The adapter is then reattached and refreshed.
                            mCardData.add(num, CardFactory.createResultAdCard(placementId, adObject));
                            standard = mCardData.size();
                            mRecycler.setAdapter(mAdapter);
                            mAdapter.update(mCardData);
                        }
                    }
                }, false);
    }

    /**
     * Turns a count of non-ad cards into a list index that skips ads. For [Ad, A, B, Ad, C] and
     * num 2 it returns 3, the slot after B; a count larger than the non-ad cards gives the list
     * size, and num <= 0 is returned unchanged.
     */
    private int changeAdPosition(int num) {
        if (num <= 0) {
            return num;
        }
        for (int i = 0; i < mCardData.size(); i++) {
            if (num <= 0) {
                return i;
            }
            if (mCardData.get(i).getCardType() != BaseCardData.CardType.AdvertiseMent) {
                num--;
            } else {
                continue;
            }
        }
        return mCardData.size();
    }

    /**
     * Resets the static adPerNum to 0, which every instance shares. When "result_page" is
     * allowed, the native ad goes to index 0.
     */
    private void initNativeAd() {
        adPerNum = 0;
        // The show limit is read on every pass and kept in topLimit.
        topLimit = AdManager.getInstance().getShowLimit();
        java.lang.String[] placementIds;
        // A security scan reads the primary id string and every other type reads the secondary
        // one; a non-null value is split on commas, so "a,b" gives two ids.
        if (type == AppEntity.ProcessType.SECURITY_SCAN) {
            String ids = AdManager.getInstance().getPrimaryAdId();
            if (ids != null) {
                placementIds = ids.split(",");
            }
        } else {
            String ids = AdManager.getInstance().getSecondaryAdId();
            if (ids != null) {
                placementIds = ids.split(",");
            }
        }


        // Whatever the ids above contain, only the "result_page" placement is checked and loaded,
        // at index 0.
        boolean adshow = AdManager.getInstance().shouldShowNativeAd("result_page");
        if (adshow) {
            ALog.d(TAG, Log.INFO, "Ad_25001 start to load");
            initAdData("result_page", 0);
        }
    }

    private void loadPromoteAd(String placementId) {
    }

    /**
     * Each card is counted once per card object: it is marked shown on first sight. Positions past
     * the end of the list are skipped, which matters after a card removal.
     */
    private void recordShownCards(List<Integer> visiblePositions) {
        LibConstants.AnalyseDealResultEnum shownCard = LibConstants.AnalyseDealResultEnum.NONE;
        for (int i = 0; i < visiblePositions.size(); i++) {
            int position = visiblePositions.get(i);
            // The bounds check comes before get(), so a stale position from the layout cannot
            // throw.
            if (position <= mCardData.size() - 1 && !mCardData.get(position).isShown()) {
                mCardData.get(position).setShown(true);
                BaseCardData.CardType cardType = mCardData.get(position).getCardType();
                switch (cardType) {
                    case IgnoreCard:
                        break;
                    case PagerCard:
                        BaseCardData.CardType subCardType = ((CardPagerData) mCardData.get(position)).getCurrentCardType();
                        if (subCardType == BaseCardData.CardType.IgnoreCard) {
                            shownCard = LibConstants.AnalyseDealResultEnum.INGORE;
                        } else if (subCardType == BaseCardData.CardType.ShareCard) {
                            shownCard = LibConstants.AnalyseDealResultEnum.SHARE;
                        } else if (subCardType == BaseCardData.CardType.ScanSummerCard) {
                            shownCard = LibConstants.AnalyseDealResultEnum.PHONE_STATUE;
                        } else if (subCardType == BaseCardData.CardType.ScanWeekCard) {

                            shownCard = LibConstants.AnalyseDealResultEnum.SUMMARISE;

                        }
                        break;
                    case FuncitonCard:
                        shownCard = LibConstants.AnalyseDealResultEnum.FUNCTION_CARD;
                        break;
                    case Battery:
                        shownCard = LibConstants.AnalyseDealResultEnum.BATTERY_INFO;
                        break;
                    case FastCharger:
                        shownCard = LibConstants.AnalyseDealResultEnum.FAST_CHARGE;
                        break;
                    case AppLock:
                        shownCard = LibConstants.AnalyseDealResultEnum.APPLOCK_MORE_APPS;
                        break;
                    case CommonCard:
                        CommonCardData.CommonCardType commonCardType = ((CommonCardData) mCardData.get(position)).getCommonCardType();
                        if (commonCardType == CommonCardData.CommonCardType.FACEBOOK) {
                            shownCard = LibConstants.AnalyseDealResultEnum.FACEBOOK;
                        } else if (commonCardType == CommonCardData.CommonCardType.POWWERSAVE) {
                            shownCard = LibConstants.AnalyseDealResultEnum.SUPO_BATTERY;
                        } else if (commonCardType == CommonCardData.CommonCardType.COOLDOWN) {
                            shownCard = LibConstants.AnalyseDealResultEnum.SUPO_CLEAN;
                        } else if (commonCardType == CommonCardData.CommonCardType.PHONEBOOSTER) {
                            // 不上报
                        } else if (commonCardType == CommonCardData.CommonCardType.PROTECTION) {
                            shownCard = LibConstants.AnalyseDealResultEnum.APPLOCK_GUIDE;
                        }
                        break;
                    case GeneralCard:
                        GeneralCardData.GeneralCardType generalCardType = ((GeneralCardData) mCardData.get(position)).getGeneralCardType();
                        if (generalCardType == GeneralCardData.GeneralCardType.BATTERY) {
                            shownCard = LibConstants.AnalyseDealResultEnum.BATTERY_INNER;
                        } else if (generalCardType == GeneralCardData.GeneralCardType.CLEAN) {
                            shownCard = LibConstants.AnalyseDealResultEnum.CLEAN_INNER;
                        } else if (generalCardType == GeneralCardData.GeneralCardType.PHONEBOOSTER) {
                            shownCard = LibConstants.AnalyseDealResultEnum.BOOST_INNER;
                        } else if (generalCardType == GeneralCardData.GeneralCardType.SDSCAN) {
                            shownCard = LibConstants.AnalyseDealResultEnum.FILE_SCAN;
                        } else if (generalCardType == GeneralCardData.GeneralCardType.CPUCOOLING) {
                            // A CPU temperature of -1 is reported as normal and any other value as
                            // high.
                            shownCard = ((GeneralCardData) mCardData.get(position)).getCpuTemperature() == -1 ?
                                    LibConstants.AnalyseDealResultEnum.CPU_NORMAL : LibConstants.AnalyseDealResultEnum.CPU_HIGH;
                        } else if (generalCardType == GeneralCardData.GeneralCardType.NOTIFICATION_CLEANER) {
                            shownCard = LibConstants.AnalyseDealResultEnum.NOTIFICATION_CLEANER;
                        }
                        break;
                    case AdvertiseMent:
                        break;
                }
                // NONE is never stored, and contains() keeps each value only once however many
                // cards map to it.
                if (!mShowAnalyseList.contains(shownCard) && shownCard != LibConstants.AnalyseDealResultEnum.NONE) {
                    mShowAnalyseList.add(shownCard);
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread for HideSafeResultActivity events; it hides the
     * content without finishing the activity.
     */
    public void onEventMainThread(ScanResultEvent.HideSafeResultActivity hideSafeResultActivity) {
        if (mRoot != null) {
            mRoot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化快充状态卡片
     */
    private void initFastChargerCard(boolean isFirst) {
        if (isFastChargerCardShow || AdConfigLoader.getInstance(this).enabled) {
        }
    }

    /**
     * 初始化快充Dialog
     */
    FastChargerDialog fastChargerDialog = null;

    /**
     * The dialog is created once and reused; it is shown only when AppUtils allows it, and
     * onDestroy dismisses it.
     */
    private void initFastChargeDialog() {

        if (fastChargerDialog == null) {
            fastChargerDialog = new FastChargerDialog(this);
        }
        if (AppUtils.canShowFastCharger(this)) {
            fastChargerDialog.show();
            //全屏显示
            Display display = getWindowManager().getDefaultDisplay();
            // The width is applied after show(), stretching the dialog window to the full display
            // width.
            android.view.WindowManager.LayoutParams attributes = fastChargerDialog.getWindow().getAttributes();
            attributes.width = display.getWidth();
            fastChargerDialog.getWindow().setAttributes(attributes);

            fastChargerDialog.setOnOpenListener(new FastChargerDialog.OnOpenListener() {
                @Override
                public void onOpen() {
                    // The loop keeps overwriting position, so the last FastCharger card in the
                    // list is the one removed.
                    for (int i = 0; i < mCardData.size(); i++) {
                        if (mCardData.get(i).getCardType() == BaseCardData.CardType.FastCharger) {
                            position = i;
                        }
                    }
                    removeItemCard();
                }
            });
            ResultStatsReporter.reportEvent("0");
        }
    }


    /**
     * Same lookup as the dialog's open listener: the last FastCharger index is stored, then
     * removed after a delay.
     */
    FastChrageCard.CardCallback mCardCallback = new FastChrageCard.CardCallback() {
        @Override
        public void onCardRemoved() {
            for (int i = 0; i < mCardData.size(); i++) {
                if (mCardData.get(i).getCardType() == BaseCardData.CardType.FastCharger) {
                    position = i;
                }
            }
            removeItemCard();
        }
    };
    /**
     * Despite its name, this callback removes no card; when usage access is missing, it starts the
     * usage-settings request with polling.
     */
    GeneralCard.CardCallback mGeneralCallback = new GeneralCard.CardCallback() {
        @Override
        public void onCardRemoved() {
            if (!AppUtils.hasUsageAccess(ResultSafetyActivity.this)) {
                jumpToUsageSetting();
            }
        }
    };

    /**
     * 初始化GeneralCard，从所有卡集合中移除该卡
     */
    private void initGeneralCard(GeneralCardData.GeneralCardType type) {
        // Builds all six feature cards in an order rotated by count, for example count 3 gives
        // booster, battery, CPU, WiFi, scan, junk. Since count always stays within 1..6, one of
        // the six cases always runs.
        List<BaseCardData> allData = new ArrayList<>();
        long size = CleanSpaceManager.getInstance().getCleanableSize();
        switch (count) {
            case 1:
                allData.add(CardFactory.createScanCard(this));
                allData.add(CardFactory.createJunkCard(this, size));
                allData.add(CardFactory.createBoosterCard(this));
                allData.add(CardFactory.createBatteryCard(this));
                allData.add(CardFactory.createCpuCoolingCard(this));
                allData.add(CardFactory.createWifiCard(this));
                break;
            case 2:
                allData.add(CardFactory.createJunkCard(this, size));
                allData.add(CardFactory.createBoosterCard(this));
                allData.add(CardFactory.createBatteryCard(this));
                allData.add(CardFactory.createCpuCoolingCard(this));
                allData.add(CardFactory.createWifiCard(this));
                allData.add(CardFactory.createScanCard(this));
                break;
            case 3:
                allData.add(CardFactory.createBoosterCard(this));
                allData.add(CardFactory.createBatteryCard(this));
                allData.add(CardFactory.createCpuCoolingCard(this));
                allData.add(CardFactory.createWifiCard(this));
                allData.add(CardFactory.createScanCard(this));
                allData.add(CardFactory.createJunkCard(this, size));
                break;
            case 4:
                allData.add(CardFactory.createBatteryCard(this));
                allData.add(CardFactory.createCpuCoolingCard(this));
                allData.add(CardFactory.createWifiCard(this));
                allData.add(CardFactory.createScanCard(this));
                allData.add(CardFactory.createJunkCard(this, size));
                allData.add(CardFactory.createBoosterCard(this));
                break;
            case 5:
                allData.add(CardFactory.createCpuCoolingCard(this));
                allData.add(CardFactory.createWifiCard(this));
                allData.add(CardFactory.createScanCard(this));
                allData.add(CardFactory.createJunkCard(this, size));
                allData.add(CardFactory.createBoosterCard(this));
                allData.add(CardFactory.createBatteryCard(this));
                break;
            case 6:
                allData.add(CardFactory.createWifiCard(this));
                allData.add(CardFactory.createScanCard(this));
                allData.add(CardFactory.createJunkCard(this, size));
                allData.add(CardFactory.createBoosterCard(this));
                allData.add(CardFactory.createBatteryCard(this));
                allData.add(CardFactory.createCpuCoolingCard(this));
                break;
        }


        // Removes at most one card: the first whose GeneralCardType ordinal equals the task
        // type's. The break stops the loop right after the removal, so the shifted indices are
        // never reused. Every factory card must be a GeneralCardData, or the cast throws.
        for (int i = 0; i < allData.size(); i++) {
            if (((GeneralCardData) allData.get(i)).getGeneralCardType().ordinal() == type.ordinal()) {
                allData.remove(i);
                break;
            }
        }
        mCardData.addAll(allData);
    }

    /**
     * Does nothing once the screen is finishing. When the dialog is dismissed, initAnimation
     * reveals the header; the previous dialog reference is overwritten without being released.
     */
    private void initScanTranferDialog(AppEntity.ProcessType type, String content) {
        if (!isFinished) {
            mScanTransferDialog = new LoadingDialog(this, type, content);
            mScanTransferDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    initAnimation();
                }
            });
            mScanTransferDialog.show();
        }
    }

    /**
     * 初始化AppLock卡片数据，一张用于新用户，一张用于老用户
     */
    private void initAppLockOneCard(boolean isFirst) {
        // No card is added when one was already added in this build or when PreferenceManager
        // reports the lock as enabled.
        if (isAppLockCardOneShow || PreferenceManager.getInstance().isAppLockEnabled()) {
            return;
        }
        // A lock state of OFF adds the card only on the first call, and ON only on the second
        // call; any other pairing adds nothing.
        if (AppUtils.getAppLockState() == AppSettings.Toggle.OFF && isFirst) {//新用户第一张卡片
            mCardData.add(CardFactory.createAppLockCard(this));
            isAppLockCardOneShow = true;
        } else if (AppUtils.getAppLockState() == AppSettings.Toggle.ON && !isFirst) {//老用户卡片
            mCardData.add(CardFactory.createAppLockCard(this));
            isAppLockCardOneShow = true;
        }
    }

    /**
     * 初始化AppLock用户最常使用的前五个应用
     */
    private void initAppLockTwoCard() {
        // Needs the lock enabled and usage access. The app list is sorted in place with
        // AppInfoComparator(true), and a card is made only with at least three apps, holding at
        // most five: 8 apps give 5 entries, 4 give 4, and 2 give no card.
        if (PreferenceManager.getInstance().isAppLockEnabled() && AppUtils.hasUsageAccess(this)) {
            List<com.lorbevik.applock.entity.AppInfo> allDatas = new ArrayList<>();
            List<com.lorbevik.applock.entity.AppInfo> appInfos = AppInfoManager.getInstance().getAppList();
            if (appInfos != null && appInfos.size() > 0) {
                Collections.sort(appInfos, new AppInfoComparator(true));
            }
            if (appInfos != null && appInfos.size() >= 3) {
                for (int i = 0; i < appInfos.size(); i++) {
                    if (i < 5) {
                        allDatas.add(appInfos.get(i));
                    }
                }
                mCardData.add(CardFactory.createAppLockListCard(this, allDatas));
            }
        }
    }

    /**
     * 初始化通知栏清理卡片
     */
    private void initNotificationCleanerCard(boolean isFirst) {
        // Adds the card only when the notification permission is granted, the cleaner is not
        // running, the flag is clear, and AppUtils allows it.
        if (NotificationCleanerUtil.hasPermission(this)) {
            if (NotificationCleanerUtil.isRunning(this)) {
                return;
            }
        } else {
            return;
        }
        if (isNotificationCleanerCardShow || !AppUtils.canShowNotificationCleaner(this)) {
            return;
        }
        mCardData.add(CardFactory.createNotificationCleanerCard(this));
    }

    /**
     * 判断当前支持
     */
    private boolean canUseNotificationCleanerSDK() {
        // True from API 19 (KitKat) on.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    /**
     * 删除卡片，在onclick后
     */
    private void removeItemCard() {
        // The removal runs 250ms later on the handler, using whatever index position holds then;
        // that index must still be valid, and the adapter is reattached, notified of the removal
        // and refreshed.
        if (position != -1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCardData.remove(position);
                    mRecycler.setAdapter(mAdapter);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.update(mCardData);
                }
            }, 250);
        }
    }

    /*检测权限开启*/
    Runnable checkUsage = new Runnable() {
        @Override
        public void run() {
            // Removes itself first so each run leaves at most one pending post. It then polls
            // every 500ms while the permission is required and not yet granted, and stops by
            // itself once access is given.
            handler.removeCallbacks(checkUsage);
            if (AppUtils.isPermissionRequired(ResultSafetyActivity.this) && !AppUtils.isUsageEnabled(ResultSafetyActivity.this)) {
                handler.postDelayed(checkUsage, 500);
            }
        }
    };

    private void jumpToUsageSetting() {
        // Hands AppUtils the guide text, the handler, the polling runnable and request code 12345,
        // the same code that onActivityResult checks.
        AppUtils.requestUsageAccess(this, getResources().getString(R.string.dialog_usage_guide_content), handler, checkUsage, 12345);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the request made with code 12345 stops the polling, whether or not
        // access was granted.
        if (requestCode == 12345) {
            handler.removeCallbacks(checkUsage);
        }
    }

}
