/*
 * Shows the outcome of a security scan or a deep scan as a list of cards and lets the user resolve
 * them one card at a time or all at once. onCreate reads the process type from the intent and
 * builds mDatas from ScanManager queries according to the starting security level. It then fills
 * the header, the adapter, the entry animation and the listeners, while a SAFETY start goes
 * straight to ResultSafetyActivity. Single-card actions and activity results remove cards through
 * processSingleProblem, deleteSingleItem or handleSingleTrojan, and the one-key button walks
 * mDatas from processPosition through oneKeyProcess, startExitAnimation and handler messages until
 * the list is empty. After each removal the header level, colour and problem count are recomputed
 * from the remaining cards, and a HandleDatas event is posted on EventBus.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.adapter.ScanResultAdapter;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScanResultEvent;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.utils.anim.SlideInLeftAnimator;
import com.ixvidex.security.view.ScanResultDialog;
import com.ixvidex.security.view.ToUsageDialog;
import com.dr.avl.DALConstants;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lorbevik.applock.activity.AppLockerActivity;

import dr.security.drlibrary.LibConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.push.ScanItem;
import de.greenrobot.event.EventBus;
import app.push.DeepScanManager;
import app.push.ScanAnalytics;
import app.push.AppSettings;
import app.push.LoadingDialog;
import app.push.PixelUtil;
import app.push.ShareUtil;
import app.push.PackageUtils;
import app.push.ApkFileUtil;

/**
 * 扫描结果界面
 */
public class ScanResultActivity extends BaseScanActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mResultState;
    private TextView mProblemNum;
    private RelativeLayout mWhiteList;
    /**
     * The adapter is built on the same mDatas list, so every removal from mDatas must be followed
     * by a notify call on it to keep the two in step.
     */
    private ScanResultAdapter mAdapter;//卡片
    private RecyclerView mRecycler;
    private ImageView mBg;
    private Button mProcess;//一键处理按钮
    private AppBarLayout mAppBar;
    private ViewGroup mRoot;
    private RelativeLayout mRlBtn;
    private CoordinatorLayout mCoordinator;
    private TextView mToobarTitle;

    /**
     * These constants serve three uses. INIT_ANIMATION, PROCESS_ISSUES, START_PROGRESS and
     * START_PROGRESS_TWO are Handler message codes. CLEAR_MEMORY and CLIPBOARD_PRIVACY are dialog
     * types for ScanResultDialog. The rest are startActivityForResult request codes matched in
     * onActivityResult.
     */
    private final int INIT_ANIMATION = 0x0;
    private final int CLEAR_MEMORY = 0x0B;
    private final int CLIPBOARD_PRIVACY = 0x16;
    private final int BROWSING = 0x21;
    private final int SEARCH = 0x2C;
    private final int PRIVACY = 0x37;
    private final int UNINSTALLAPP = 0x42;
    private final int PROCESS_ISSUES = 0x64;
    private final int START_PROGRESS = 0xC8;
    private final int START_PROGRESS_TWO = 0xFA;
    private final int OPEN_USAGE = 0x4D;
    private final int APPLOCK_ONE = 0x58;
    private final int APPLOCK_TWO = 0x63;
    private final int VULNERABILTY = 0x6F;

    /**
     * These two values bound the collapse fraction checked in handleAlphaOnTitle. Fractions from 0
     * up to, but not including, 1 keep the large header partly visible, and a fraction of 1 shows
     * the toolbar title instead.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 1f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0f;

    private int mStartColor;
    private int mEndColor;
    private LinearLayout mTopContent;
    /**
     * This is the step counter shared by the START_PROGRESS and START_PROGRESS_TWO loops. It goes
     * from 0 to 100 in steps of 10 and is reset to 0 once it passes 100.
     */
    private int progress;
    List<ScanItem> mDatas = new ArrayList<ScanItem>();//列表数据

    private LoadingDialog safeDialog;
    /**
     * This level is fixed once in initData. The changeTopData methods compare the level recomputed
     * from the remaining cards against it to choose the header transition.
     */
    private VirusEntity.SecurityLevel startLevel;//初始等级
    /**
     * This holds the garbage size shown on the GARBAGE card. The START_PROGRESS loop shrinks it on
     * each tick so the card counts down while it is being cleared.
     */
    private long currentGarbage;//当前垃圾

    /**
     * This is the time of the last accepted card click. It is used to ignore clicks that arrive
     * less than 1000 ms apart.
     */
    private long lastClickTime;
    private int problemNum;

    private AppEntity.ProcessType processType;

    private ScanManager mScanManager;
    /**
     * True when a card is being handled on its own and false during a one-key walk. Activity
     * results read it to choose between removing just that card and continuing the walk through
     * startExitAnimation or oneKeyProcess.
     */
    private boolean isSingleDelete = false;
    /**
     * This is the index in mDatas of the card being processed by the one-key walk, or of the
     * trojan card acted on singly. It stays fixed while cards are removed in front of it and
     * advances only when an uninstall is declined.
     */
    private int processPosition = 0;
    /**
     * This becomes false when the PERMISSION placeholder card is added. The header counts then
     * subtract one more card for it.
     */
    private boolean isHaveRiskApp = true;

    public ScanResultActivity() {
    }

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHeadView must run before initData, because the SAFETY branch there already uses
        // mRoot, mCoordinator and mRlBtn.
        setContentView(R.layout.fragment_scan_result);
        initHeadView();
        initData();
        // For SAFETY, initData has already opened the result page and finished, so no list,
        // animation or listener is set up.
        if (startLevel != VirusEntity.SecurityLevel.SAFETY) {
            initHeadViewDatas();
            initResultView();
            initAnimation();
            initListener();
            ScanAnalytics.reportPageShow();
        }
    }

    /**
     * Posts HideSafeResultActivity first, then opens ResultSafetyActivity with the source id and
     * process type. It adds scanState "safe" only when the scan was clean, switches with no
     * transition animation and finishes this screen.
     */
    private void gotoDealResultPage(boolean isSafetyState) {
        ScanResultEvent.HideSafeResultActivity hideSafeResultActivity = new ScanResultEvent
                .HideSafeResultActivity();
        EventBus.getDefault().post(hideSafeResultActivity);
        Intent intent = new Intent(ScanResultActivity.this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        if (isSafetyState) {
            intent.putExtra("scanState", "safe");
        }

        intent.putExtra(Constant.ProcessKey.ProcessType, processType);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void initData() {
        // The intent must carry the process type, because the equals calls below are made on this
        // value.
        processType = (AppEntity.ProcessType) getIntent().getSerializableExtra(Constant
                .ProcessKey.ProcessType);
        mScanManager = ScanManager.getInstance();
        if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
            startLevel = mScanManager.getSecurityLevel();
        } else {
            // A deep scan derives its level from the trojan and privacy results alone. See
            // checkDeepSecurityLevel.
            startLevel = checkDeepSecurityLevel();
        }

        // Cards are appended in a fixed order: danger cards, then risk cards, then garbage, then
        // placeholders. For example, a DANGER security scan with two trojans, garbage and no
        // privacy risk gives TROJAN, TROJAN, GARBAGE, PERMISSION, and no VIRUS card because the
        // level is DANGER.
        switch (startLevel) {
            case DANGER:
                addDangerDatas();
                addEmptyCardDatas();
                break;
            case RISK:
                addRiskDatas();
                addEmptyCardDatas();
                break;
            case OPTIMIZABLE:
                // A deep scan that reaches OPTIMIZABLE adds no problem cards, only the
                // placeholders.
                if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
                    addOptimizableDatas();
                }
                addEmptyCardDatas();
                break;
            case SAFETY:
                mRoot.setBackgroundColor(getResources().getColor(R.color.blue_main));
                mCoordinator.setVisibility(View.GONE);
                mRlBtn.setVisibility(View.GONE);
                gotoDealResultPage(true);
                finish();
                break;
            default:
                break;
        }

        // Only security scans write the level back to ScanManager. Deep-scan results never change
        // the stored security level.
        if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
            mScanManager.updateSecurityLevel(startLevel);
        }
    }

    /**
     * The app-lock, usage and protection cards appear only for security scans, and each app-lock
     * card stamps its show time in the preferences. Each trojan map entry becomes its own card
     * carrying the AppInfo, typed TROJAN for an uninstall on a security scan or TROJAN_FILE for a
     * file delete on a deep scan. The risk cards are appended at the end, so a DANGER list also
     * holds every lower-level card.
     */
    private void addDangerDatas() {
        if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
            if (mScanManager.isAppLockNeeded()) {
                addDatas("APPLOCK_ONE", null);
                mPreferences.setResultApplockOneLastTime(System.currentTimeMillis());
            }

            if (mScanManager.isAppLockTwoNeeded()) {
                addDatas("APPLOCK_TWO", null);
                mPreferences.setResultApplockTwoLastTime(System.currentTimeMillis());
            }

            if (mScanManager.isUsageNeeded()) {
                addDatas("USEAGE", null);
            }

            if (!AppSettings.getInstance().isRealTimeProtection()) {
                addDatas("PROTECTION", null);
            }
        }

        if (mScanManager.hasTrojan()) {
            Map<String, AppInfo> trojans = mScanManager.getTrojanApps();
            for (String key : trojans.keySet()) {
                AppInfo value = trojans.get(key);
                if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
                    addDatas("TROJAN", value);
                } else {
                    addDatas("TROJAN_FILE", value);
                }
            }
        }

        if (mScanManager.hasVulnerability() && processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
            addDatas("VULNERABILITY", null);
        }

        addRiskDatas();
    }

    private void addRiskDatas() {
        if (mScanManager.hasPrivacyRisk()) {
            // The privacy card appears for both scan types and carries the privacy app list that
            // the adapter displays.
            addDatas("PRIVACY", mScanManager.getPrivacyApps());
        }

        if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
            if (mScanManager.hasBrowsingRisk()) {
                addDatas("BROWSING", mScanManager.getBrowsingList());
            }

            if (mScanManager.hasSearchRisk()) {
                addDatas("SEARCH", mScanManager.getSearchList());
            }
            if (mScanManager.hasClipboardRisk()) {
                addDatas("CLIPBOARD", mScanManager.getClipboardList());
            }

            // Garbage is added only on the security-scan path, so deep scans never show a GARBAGE
            // card.
            addOptimizableDatas();
        }
    }

    private void addOptimizableDatas() {
        // The size is stored in currentGarbage as well, so the progress animation can count it
        // down from the value the card starts with.
        if (mScanManager.hasGarbage()) {
            addDatas("GARBAGE", mScanManager.getGarbageSize());
            currentGarbage = mScanManager.getGarbageSize();
        }
    }

    /**
     * VIRUS and PERMISSION are placeholder cards that getProblemCardCount and the header counts
     * leave out. VIRUS is added for every level except DANGER, and PERMISSION is added whenever
     * ScanManager reports no privacy risk.
     */
    private void addEmptyCardDatas() {
        if (startLevel != VirusEntity.SecurityLevel.DANGER) {
            addDatas("VIRUS", null);
        }
        if (!mScanManager.hasPrivacyRisk()) {
            isHaveRiskApp = false;
            addDatas("PERMISSION", null);
        }
    }


    /**
     * Each card pairs a type string with a payload, which is an AppInfo, a list, a size or null.
     * The adapter, the click handlers and the one-key walk all branch on that type string.
     */
    private void addDatas(String types, Object obj) {
        ScanItem item = new ScanItem();
        item.setType(types);
        item.setData(obj);
        mDatas.add(item);
    }

    /**
     * 初始化头视图
     */
    private void initHeadView() {
        mToolbar = findViewById(R.id.toolbar);//ActionBar
        mRoot = findViewById(R.id.root);
        mAppBar = findViewById(R.id.app_bar);
        mToobarTitle = findViewById(R.id.toobar_title);
        mWhiteList = findViewById(R.id.rl_white_list);//白名单
        mResultState = findViewById(R.id.tv_result_state);//结果状态
        mProblemNum = findViewById(R.id.tv_result_problems);//结果数量
        mBg = findViewById(R.id.im_background);
        mTopContent = findViewById(R.id.ll_top_content);
        mCoordinator = findViewById(R.id.coordinator);
        mRlBtn = findViewById(R.id.rl_btn);
        initTitleColor();
        // Leaving through the toolbar arrow posts HandleDatas before finishing, just as the back
        // key and each processing step do.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通知更新数据:
                ScanResultEvent.HandleDatas handleDatas = new ScanResultEvent.HandleDatas();
                EventBus.getDefault().post(handleDatas);
                finish();
            }
        });
    }

    private void initTitleColor() {
        // The gradient runs vertically from 0 to the text size in pixels and uses MIRROR, so the
        // two colours repeat in bands one text-size tall. The text size is read from mResultState,
        // so this needs initHeadView to have found that view first.
        LinearGradient titleGradient = new LinearGradient(0, 0, 0, mResultState.getPaint().getTextSize(),
                getResources().getColor(R.color.result_title_start),
                getResources().getColor(R.color.result_title_end),
                Shader.TileMode.MIRROR);
        mResultState.getPaint().setShader(titleGradient);
    }

    /**
     * The header count leaves out the placeholder cards. DANGER has no VIRUS card, so only
     * PERMISSION is subtracted: five cards ending in PERMISSION give 4. RISK always has VIRUS, so
     * one is subtracted, and two when PERMISSION is present as well. OPTIMIZABLE hides the count
     * but sets problemNum to 1.
     */
    private void initHeadViewDatas() {
        switch (startLevel) {
            case DANGER:
                if (isHaveRiskApp) {
                    problemNum = mDatas.size();
                } else {
                    problemNum = mDatas.size() - 1;
                }
                addHeadViewDatas(getStrings(R.string.result_state_danger), getStrings(R
                        .string.result_state_danger), problemNum, false);
                addHeadViewBackground(R.color.red_main);
                mRoot.setBackgroundColor(getResources().getColor(R.color.red_main));
                mAppBar.setBackgroundColor(getResources().getColor(R.color.red_main));
                break;
            case RISK:
                if (isHaveRiskApp) {
                    problemNum = mDatas.size() - 1;
                } else {
                    problemNum = mDatas.size() - 2;
                }
                addHeadViewDatas(getStrings(R.string.result_state_risk), getStrings(R
                        .string.result_state_risk), problemNum, false);
                addHeadViewBackground(R.color.yellow_main);
                mRoot.setBackgroundColor(getResources().getColor(R.color.yellow_main));
                mAppBar.setBackgroundColor(getResources().getColor(R.color.yellow_main));
                break;
            case OPTIMIZABLE:
                addHeadViewDatas(getStrings(R.string.result_state_optimizable), getStrings(R
                        .string.result_state_optimizable), 0, true);
                addHeadViewBackground(R.color.blue_main);
                mRoot.setBackgroundColor(getResources().getColor(R.color.blue_main));
                mAppBar.setBackgroundColor(getResources().getColor(R.color.blue_main));
                problemNum = 1;
                break;
            default:
                break;
        }
    }

    /**
     * @param strTitle      title
     * @param resultState   result
     * @param resultNum     num
     * @param isOptimizable optimizable
     * @desc 添加头视图数据
     */
    private void addHeadViewDatas(String strTitle, String resultState, int resultNum,
                                  boolean isOptimizable) {
        mToobarTitle.setText(strTitle);
        mResultState.setText(resultState);
        if (isOptimizable || resultNum == 0) {
            mProblemNum.setVisibility(View.GONE);
            if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
                mScanManager.setProblemNum(0);
            }
        } else {
            mProblemNum.setText(resultNum + " " + getStrings(R.string.result_top_problems_num));
            if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
                mScanManager.setProblemNum(resultNum);
            }
        }
    }

    /**
     * Stores the colour resource id that later background transitions start from. The value is a
     * resource id, not a resolved colour.
     */
    private void addHeadViewBackground(int startColor) {
        mStartColor = startColor;
        mEndColor = startColor;
    }

    /**
     * @desc 初始化内容视图
     */
    private void initResultView() {
        mRecycler = findViewById(R.id.result_desc);//卡片容器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The adapter holds mDatas and the processType, so card removals made in this activity are
        // reflected once the adapter is notified.
        mAdapter = new ScanResultAdapter(this, mDatas, processType);
        mRecycler.setLayoutManager(manager);
        mRecycler.setItemAnimator(new SlideInLeftAnimator());
        mRecycler.setAdapter(mAdapter);
        mProcess = findViewById(R.id.btn_process);

        mRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Cards are recorded only when scrolling stops, so the analytics list is built
                // from the positions that settle on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取卡片可见性列表
                    List<Integer> visiblePositions = PixelUtil.getVisiblePositions(ScanResultActivity
                            .this, mRecycler);
                    //返回可见列表
                    recordShownCards(visiblePositions);
                }

            }
        });
    }

    private void initListener() {
        mWhiteList.setOnClickListener(this);
        mProcess.setOnClickListener(this);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fraction is 0 when fully expanded and 1 when fully collapsed. For example,
                // an offset of -150 with a range of 300 gives 0.5. A zero range with offset 0
                // gives NaN, which fails both comparisons in handleAlphaOnTitle and shows the
                // toolbar title.
                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
                handleAlphaOnTitle(percentage);
            }
        });
        mAdapter.setOnItemClickListener(new ScanResultAdapter.OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, final String key) {
                // A click less than 1000 ms after the last accepted one is dropped, so double taps
                // cannot open two screens or dialogs.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Cards that open another screen use startActivityForResult, so onActivityResult
                // can remove the card when the child returns a result code equal to the request
                // code.
                if (key.equals("PRIVACY")) {
                    Intent intent = new Intent(ScanResultActivity.this, UninstallAppActivity
                            .class);
                    intent.putExtra(Constant.ProcessKey.ProcessType, processType);
                    startActivityForResult(intent, PRIVACY);
                    ScanAnalytics.reportItemClick(LibConstants.AnalyseScanResultEnum.PERMISSION);
                } else if (key.equals("BROWSING")) {
                    Intent intent = new Intent(ScanResultActivity.this,
                            BrowsingHistoryActivity.class);
                    startActivityForResult(intent, BROWSING);
                    ScanAnalytics.reportItemClick(LibConstants.AnalyseScanResultEnum.BROWSING);
                } else if (key.equals("SEARCH")) {
                    Intent intent = new Intent(ScanResultActivity.this, SearchHistoryActivity.class);
                    startActivityForResult(intent, SEARCH);
                    ScanAnalytics.reportItemClick(LibConstants.AnalyseScanResultEnum.SEARCH);
                } else if (key.equals("CLIPBOARD")) {
                    // The clipboard and garbage cards open ScanResultDialog, and the card is
                    // removed only from its dataCleaned callback.
                    handleDialogData(CLIPBOARD_PRIVACY, key);
                    // The clipboard is marked handled as soon as the dialog opens, before any
                    // cleaning callback fires.
                    mScanManager.markClipboardHandled();
                    ScanAnalytics.reportItemClick(LibConstants.AnalyseScanResultEnum.CLIP);
                } else if (key.equals("GARBAGE")) {
                    handleDialogData(CLEAR_MEMORY, key);
                    ScanAnalytics.reportItemClick(LibConstants.AnalyseScanResultEnum.JUNK);
                }
            }
        });

        mAdapter.setOnProcessDangerListener(new ScanResultAdapter.OnProcessDangerListener() {
            @Override
            public void onFinshed(final String key, final int position) {
                // Protection is fixed at once, and the card is then removed by its key after the
                // delay in processSingleProblem.
                if ("PROTECTION".equalsIgnoreCase(key)) {
                    ScanManager.getInstance().fixRealTimeProtection();
                    processSingleProblem(key);
                    ScanAnalytics.reportItemClick(LibConstants.AnalyseScanResultEnum
                            .REAL_TIME_PROTECTION);
                } else if ("TROJAN".equalsIgnoreCase(key)) {
                    // The uninstall runs only when the card's package is still installed. Card
                    // removal waits for the UNINSTALLAPP result, and if the package is already
                    // gone nothing further happens here.
                    isSingleDelete = true;
                    if (position < mDatas.size()) {
                        processPosition = position;
                        AppInfo app = (AppInfo) mDatas.get(position).getData();
                        if (app != null && PackageUtils.isPackageInstalled(ScanResultActivity
                                .this, app.getPackageName())) {
                            uninstallApp(app.getPackageName());
                            List<String> packageNames = new ArrayList<String>();
                            packageNames.add(app.getPackageName());
                            ScanAnalytics.reportTrojanAction("0", "0", packageNames);
                        }
                    }
                } else if (key.equalsIgnoreCase("TROJAN_FILE")) {
                    isSingleDelete = true;
                    if (position < mDatas.size()) {
                        processPosition = position;
                        AppInfo app = (AppInfo) mDatas.get(position).getData();
                        if (app != null) {
                            List<String> packageNames = new ArrayList<String>();
                            packageNames.add(app.getPackageName());
                            ScanAnalytics.reportTrojanAction("0", "2", packageNames);

                            // A TROJAN_FILE card deletes its APK file and is dropped from ScanManager
                            // and from the list at once, without waiting for any result.
                            ApkFileUtil.deleteFile(app.getFilePath());
                            mScanManager.removeTrojan(app);
                        } else {
                            // A card with no AppInfo payload is left in place and nothing is
                            // removed.
                            return;
                        }
                    }
                    // The removal is by index rather than by key, because several trojan cards
                    // share the same type string.
                    handleSingleTrojan(position);
                } else if (key.equals("USEAGE")) {
                    isSingleDelete = true;
                    // This opens the usage-access settings with checkUsage polling. The card's
                    // fate is decided in handleUsageItem when the OPEN_USAGE result arrives.
                    jumpToUsageSetting(OPEN_USAGE);
                    ScanAnalytics.reportItemClick(LibConstants.AnalyseScanResultEnum.USAGE);

                    ScanAnalytics.reportUsageAction("3");
                } else if (key.equals("APPLOCK_ONE")) {
                    // APPLOCK_ONE leaves isSingleDelete untouched. Its result always removes the
                    // card through processSingleProblem.
                    AppSettings.getInstance().setAppLockClickState(true);
                    mScanManager.setSpecialState(ScanManager.SpecailScanType.LOCK_STATE,
                            true);
                    Intent intent = new Intent(ScanResultActivity.this, AppLockerActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey
                            .ProcessTypeFromSource.fromScanResultUsageCard);
                    startActivityForResult(intent, APPLOCK_ONE);
                    ScanAnalytics.reportItemClick(LibConstants.AnalyseScanResultEnum
                            .APP_LOCK_GUIDE);

                } else if (key.equals("APPLOCK_TWO")) {
                    // Works the same way as the usage card but uses the LOCKER_USAGE_STATE flag
                    // and the APPLOCK_TWO request code.
                    isSingleDelete = true;
                    mScanManager.setSpecialState(ScanManager.SpecailScanType
                            .LOCKER_USAGE_STATE, true);
                    jumpToUsageSetting(APPLOCK_TWO);
                    ScanAnalytics.reportUsageAction("3");
                    ScanAnalytics.reportItemClick(LibConstants.AnalyseScanResultEnum
                            .APP_LOCK_USAGE);
                } else if (key.equals("VULNERABILITY")) {
                    Intent intent = new Intent(ScanResultActivity.this,
                            VulnerabilityDetailsActivity.class);
                    // The card is removed only if VulnerabilityDetailsActivity returns a result
                    // code equal to VULNERABILTY.
                    startActivityForResult(intent, VULNERABILTY);
                    ScanAnalytics.reportItemClick(LibConstants.AnalyseScanResultEnum
                            .VULNERABILITY);
                }
            }

            @Override
            public void onIgnore(final String key, final int position) {
                // Any exception raised while ignoring a card is swallowed, so the card simply
                // stays in the list.
                try {
                    if ("TROJAN".equals(key)) {
                        if (position < mDatas.size()) {
                            AppInfo app = (AppInfo) mDatas.get(position).getData();
                            if (app != null) {
                                // The AppInfo is retyped, handed to ScanManager's ignore list and
                                // reported before the card is removed by its position.
                                app.setType(DALConstants.d.c);
                                mScanManager.ignoreTrojan(app);
                                List<String> packageNames = new ArrayList<String>();
                                packageNames.add(app.getPackageName());
                                ScanAnalytics.reportTrojanAction("0", "1", packageNames);
                                handleSingleTrojan(position);
                            }
                        }
                    } else if ("USEAGE".equals(key)) {
                        // Ignoring a usage or app-lock usage card clears the matching ScanManager
                        // flag and removes the card by its key.
                        mScanManager.setSpecialState(ScanManager.SpecailScanType
                                .USAGE_PERMISSION_GUID, false);
                        processSingleProblem(key);
                    } else if ("APPLOCK_TWO".equals(key)) {
                        mScanManager.setSpecialState(ScanManager.SpecailScanType
                                .LOCKER_USAGE_STATE, false);
                        processSingleProblem(key);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    private void uninstallApp(String packageName) {
        // ACTION_DELETE with a package: URI opens the system uninstall dialog. The UNINSTALLAPP
        // branch of onActivityResult judges the outcome by checking again whether the package is
        // installed, not by the result code.
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        startActivityForResult(intent, UNINSTALLAPP);
    }

    private void handleDialogData(int dialogType, final String key) {
        // The dialog type selects what the dialog clears. The card is removed only once
        // dataCleaned fires, so cancelling the dialog keeps it.
        ScanResultDialog dialog = new ScanResultDialog(ScanResultActivity.this, dialogType);
        dialog.setProcessDataListener(new ScanResultDialog.ProcessData() {
            @Override
            public void dataCleaned() {
                processSingleProblem(key);
            }

        });
        dialog.show();
    }

    private void initAnimation() {
        // The toolbar and the button bar start hidden, and the INIT_ANIMATION animations reveal
        // them.
        mToolbar.setVisibility(View.INVISIBLE);
        mRlBtn.setVisibility(View.INVISIBLE);
        if (startLevel != VirusEntity.SecurityLevel.SAFETY) {
            handler.sendEmptyMessage(INIT_ANIMATION);
        }
    }

    /**
     * All delayed steps run through this handler: the entry animation, walk continuation, progress
     * ticks, delayed removals and usage polling. onDestroy clears its queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_ANIMATION:
                    // The app bar slides up from 1.4 of its own height over 500 ms, and the list
                    // slides up from 1.5 over 700 ms. The toolbar becomes visible when the app bar
                    // finishes, and the button bar slides in over 100 ms once the list finishes.
                    final TranslateAnimation appbar = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                            , 0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1.4f, Animation.RELATIVE_TO_SELF, 0f);
                    final TranslateAnimation recycle = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                            0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0f);
                    final TranslateAnimation btn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1.4f, Animation.RELATIVE_TO_SELF, 0f);
                    appbar.setDuration(500);
                    recycle.setDuration(700);
                    btn.setDuration(100);
                    appbar.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mToolbar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    recycle.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The list is scrolled to its first card as its slide begins, so the
                            // entry animation always starts at the top.
                            mRecycler.scrollToPosition(0);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mRlBtn.setVisibility(View.VISIBLE);
                            mRlBtn.startAnimation(btn);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mAppBar.startAnimation(appbar);
                    mRecycler.startAnimation(recycle);
                    break;
                case PROCESS_ISSUES:
                    // This is posted 250 ms after each startExitAnimation removal and continues
                    // the one-key walk at the same processPosition, which now holds the next card.
                    if (mDatas.size() >= 0) {
                        oneKeyProcess();
                    }
                    break;
                case START_PROGRESS:
                    // Fills the card's progress bar in steps of 10 every 30 ms. Ticks run at 0, 10
                    // and so on up to 100, which makes 11 ticks; the next value, 110, resets
                    // progress and removes the card through startExitAnimation. The loop advances
                    // only while the card is bound to an OtherViewHolder, and otherwise no further
                    // tick is posted.
                    RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition
                            (processPosition);
                    if (holder instanceof ScanResultAdapter.OtherViewHolder) {
                        ScanResultAdapter.OtherViewHolder otherHolder =
                                (ScanResultAdapter.OtherViewHolder) holder;
                        otherHolder.mProgressClean.setProgress(progress);
                        if (mDatas.get(processPosition).getType().equals("GARBAGE")) {
                            // Each tick scales the size by 1 minus progress/100. Starting from
                            // 1000 it goes 1000, 900, 720, 504 and so on, and reaches 0 on the
                            // progress 100 tick.
                            currentGarbage = (long) (currentGarbage * (1 - progress / 100f));
                            otherHolder.mItemNum.setText(ShareUtil.formatSize(currentGarbage));
                        }
                        progress += 10;
                        if (progress > 100) {
                            progress = 0;
                            startExitAnimation();
                        } else {
                            handler.sendEmptyMessageDelayed(START_PROGRESS, 30);
                        }
                    }
                    break;
                case START_PROGRESS_TWO:
                    // This is the same 10-step loop, driving the progress bar of a HeadViewHolder.
                    // It is used for the VULNERABILITY card.
                    RecyclerView.ViewHolder boundHolder = mRecycler.findViewHolderForAdapterPosition
                            (processPosition);
                    if (boundHolder instanceof ScanResultAdapter.HeadViewHolder) {
                        ScanResultAdapter.HeadViewHolder headHolder = (ScanResultAdapter.HeadViewHolder)
                                boundHolder;
                        headHolder.mProgress.setProgress(progress);
                        progress += 10;
                        if (progress > 100) {
                            progress = 0;
                            startExitAnimation();
                        } else {
                            handler.sendEmptyMessageDelayed(START_PROGRESS_TWO, 30);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * @param ratio 比例
     * @desc 处理 toobartitle 渐隐渐现
     */
    private void handleAlphaOnTitle(float ratio) {
        // Since maxScrollPower is 1, the percentage equals the ratio. The header alpha is 1 minus
        // the percentage, so 0.25 gives 0.75 with the toolbar title hidden. At 1 the header is
        // fully transparent and the toolbar title is shown.
        int maxScrollPower = 1;
        float percentage = ratio / maxScrollPower;
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS && percentage < PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            mTopContent.setAlpha((-1) * (percentage - 1));
            mToobarTitle.setVisibility(View.INVISIBLE);
        } else {
            mTopContent.setAlpha(0);
            mToobarTitle.setVisibility(View.VISIBLE);
        }
    }

    private String getStrings(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Rewrites the count text on the bound privacy card from the current privacy app list. Nothing
     * happens if there is no PRIVACY card or if it is not currently bound to a PrivacyViewHolder.
     */
    private void updatePrivacyCardCount() {
        int position = getPrivacyItemPosition();
        if (position != -1) {
            RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition
                    (getPrivacyItemPosition());
            if (holder instanceof ScanResultAdapter.PrivacyViewHolder) {
                ScanResultAdapter.PrivacyViewHolder privacyHolder = (ScanResultAdapter.PrivacyViewHolder) holder;
                privacyHolder.mItemNum.setText(mScanManager.getPrivacyApps().size() + getStrings(R
                        .string.result_privacy_num));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_white_list:
                startActivity(new Intent(ScanResultActivity.this, WhiteListActivity.class));
                break;
            case R.id.btn_process:
                // The one-key button always restarts the walk from the first card.
                processPosition = 0;
                oneKeyProcess();
                ScanAnalytics.reportOneKeyClick();
                break;
        }
    }

    private void oneKeyProcess() {
        // An empty list means the walk is done. processFinished plays the exit animation and opens
        // the result page, and a deep scan is also told to finish.
        if (mDatas.size() == 0) {
            processFinished();
            if (processType.equals(AppEntity.ProcessType.DEEP_SCAN)) {
                DeepScanManager.finishDeepScan();
            }
        } else {
            // Each branch handles the card at processPosition in one of three ways. It removes the
            // card at once through startExitAnimation, starts a progress loop that ends in
            // startExitAnimation, or leaves for another screen and resumes from onActivityResult.
            // If processPosition has passed the end of a non-empty list, no card is handled and
            // the walk stops here.
            if (mDatas.size() > processPosition) {
                mRecycler.scrollToPosition(processPosition);
                final String processKey = mDatas.get(processPosition).getType();
                // During the walk the app-lock guide card is dismissed by clearing its flag,
                // without opening the locker screen.
                if (processKey.equals("APPLOCK_ONE")) {
                    mScanManager.setSpecialState(ScanManager.SpecailScanType.LOCK_STATE,
                            false);
                    startExitAnimation();
                } else if (processKey.equals("APPLOCK_TWO")) {
                    //一键处理下 跳转才系统设置页面之后不清除
                    isSingleDelete = false;
                    jumpToUsageSetting(APPLOCK_TWO);
                    ScanAnalytics.reportUsageAction("3");
                } else if (processKey.equals("VULNERABILITY")) {
                    // The vulnerability is cleared first, and the head card's progress loop starts
                    // 20 ms later and ends with the card's removal.
                    mScanManager.clearVulnerability();
                    handler.sendEmptyMessageDelayed(START_PROGRESS_TWO, 20);
                } else if (processKey.equals("USEAGE")) {
                    isSingleDelete = false;
                    // The user is asked first. Continue opens the usage settings, with
                    // handleUsageItem later removing the card and continuing the walk. Cancel
                    // clears the guide flag and removes the card at once.
                    ToUsageDialog dialog = new ToUsageDialog(this);
                    dialog.setOnBtnClickListener(new ToUsageDialog.OnBtnClickListener() {
                        @Override
                        public void onContinue() {
                            //一键处理下 跳转才系统设置页面之后不清除
                            jumpToUsageSetting(OPEN_USAGE);
                            ScanAnalytics.reportUsageAction("3");
                        }

                        @Override
                        public void onCancel() {
                            mScanManager.setSpecialState(ScanManager.SpecailScanType
                                            .USAGE_PERMISSION_GUID,
                                            false);
                            startExitAnimation();
                        }
                    });
                    dialog.show();
                    ScanAnalytics.reportUsageDialog("0");
                } else if (processKey.equals("PROTECTION")) {
                    mScanManager.fixRealTimeProtection();
                    startExitAnimation();
                } else if (processKey.equals("TROJAN")) {
                    isSingleDelete = false;
                    // This branch expects an AppInfo payload. The walk pauses here until the
                    // UNINSTALLAPP result either removes the card or skips past it.
                    AppInfo app = (AppInfo) mDatas.get(processPosition).getData();
                    uninstallApp(app.getPackageName());

                    List<String> packageNames = new ArrayList<String>();
                    packageNames.add(app.getPackageName());
                    ScanAnalytics.reportTrojanAction("0", "0", packageNames);
                } else if (processKey.equals("TROJAN_FILE")) {
                    isSingleDelete = false;
                    AppInfo app = (AppInfo) mDatas.get(processPosition).getData();
                    String filePath = app.getFilePath();
                    // During a one-key run the APK file is deleted directly, as the single-card
                    // TROJAN_FILE path does.
                    if (ApkFileUtil.isFileExists(filePath)) {
                        ApkFileUtil.deleteFile(filePath);
                    }
                    startExitAnimation();

                    List<String> packageNames = new ArrayList<String>();
                    packageNames.add(app.getPackageName());
                    ScanAnalytics.reportTrojanAction("0", "2", packageNames);
                } else if (processKey.equals("PRIVACY")) {
                    // The privacy data is cleared for the matching scan type without opening any
                    // screen, and the card is removed straight away.
                    if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
                        mScanManager.removeSecurityPrivacyData();
                    } else {
                        mScanManager.removeDeepPrivacyData();
                    }
                    startExitAnimation();
                } else if (processKey.equals("BROWSING")) {
                    // BROWSING, SEARCH and GARBAGE clear their data first and then animate the
                    // card's progress bar before it is removed.
                    mScanManager.clearBrowsing();
                    handler.sendEmptyMessageDelayed(START_PROGRESS, 20);
                } else if (processKey.equals("SEARCH")) {
                    mScanManager.clearSearch();
                    handler.sendEmptyMessageDelayed(START_PROGRESS, 20);
                } else if (processKey.equals("CLIPBOARD")) {
                    mScanManager.clearClipboard();
                    startExitAnimation();
                } else if (processKey.equals("GARBAGE")) {
                    mScanManager.clearGarbage();
                    handler.sendEmptyMessageDelayed(START_PROGRESS, 20);
                } else if (processKey.equals("VIRUS") || processKey.equals("PERMISSION")) {
                    // The placeholder cards are simply removed, so the walk can empty the list and
                    // reach processFinished.
                    startExitAnimation();
                }
            }
        }

        // Posted on every call, including the final one that starts processFinished.
        ScanResultEvent.HandleDatas handleDatas = new ScanResultEvent.HandleDatas();
        EventBus.getDefault().post(handleDatas);
    }

    private void processFinished() {
        // If the collapsed toolbar title is showing, only the white-list entry is hidden.
        // Otherwise the whole toolbar is hidden before the exit animation.
        if (mToobarTitle.getVisibility() == View.VISIBLE) {
            mWhiteList.setVisibility(View.INVISIBLE);
        } else {
            mToolbar.setVisibility(View.INVISIBLE);
        }
        mRlBtn.setVisibility(View.INVISIBLE);
        mRecycler.setVisibility(View.INVISIBLE);
        mRoot.setBackgroundResource(R.color.blue_main);
        mAppBar.setBackgroundResource(R.color.blue_main);

        // The app bar slides down five times its own height over 300 ms. setFillAfter keeps it off
        // screen until the result page opens in onAnimationEnd.
        final TranslateAnimation downAppbar = new TranslateAnimation(Animation
                .RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
                , 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 5f);
        downAppbar.setDuration(300);
        downAppbar.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gotoDealResultPage(false);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        downAppbar.setFillAfter(true);
        mAppBar.startAnimation(downAppbar);
        processPosition = 0;

    }

    public void onScanLevelChange(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel currentLevel) {
    }

    private void startBackgroundAnimator(View view, final int duration, int startColor, int endColor) {
        // Both colours are resource ids, resolved here. Equal ids skip the animation entirely.
        // ArgbEvaluator blends each colour channel, so a change from red_main to yellow_main fades
        // through intermediate colours rather than through arbitrary int values.
        if (startColor != endColor) {
            ValueAnimator valueAnimator = ObjectAnimator.ofInt(view, "backgroundColor",
                    getResources().getColor(startColor), getResources().getColor(endColor));
            valueAnimator.setDuration(duration);
            valueAnimator.setEvaluator(new ArgbEvaluator());
            valueAnimator.start();
        }
    }


    /**
     * Removes the card at processPosition when the index is in range, then posts PROCESS_ISSUES so
     * the walk continues 250 ms later, and refreshes the header. Because every call posts
     * PROCESS_ISSUES, any path that calls this keeps the one-key walk going. Exceptions are
     * swallowed.
     */
    private void startExitAnimation() {
        try {
            if (processPosition >= 0 && processPosition < mDatas.size()) {
                mDatas.remove(processPosition);
                mAdapter.notifyItemRemoved(processPosition);
            }
            mAdapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(PROCESS_ISSUES, 250);
            changeTopDataInOnekeyProcess(250);
        } catch (Exception e) {
        }
    }

    // The level is derived from the first remaining item only
    private VirusEntity.SecurityLevel calcCurrentSecurityLevel() {
        // An empty list returns null, which matches none of the branches in the changeTopData
        // methods. A placeholder card in first place gives SAFETY. For example, once the app-lock
        // and trojan cards are gone and BROWSING is first, the result is RISK.
        VirusEntity.SecurityLevel currentLevel = null;
        for (ScanItem item : mDatas) {
            if (item.getType().equals("PROTECTION") || item.getType().equals("TROJAN_FILE") ||
                    item.getType().equals("TROJAN") || item.getType().equals("USEAGE")
                    || item.getType().equals("APPLOCK_ONE") ||
                    item.getType().equals("VULNERABILITY") || item.getType().equals("APPLOCK_TWO")) {
                currentLevel = VirusEntity.SecurityLevel.DANGER;
            } else if (item.getType().equals("PRIVACY") || item.getType().equals("BROWSING") || item
                    .getType().equals("SEARCH") || item.getType().equals("CLIPBOARD")) {
                currentLevel = VirusEntity.SecurityLevel.RISK;
            } else if (item.getType().equals("GARBAGE")) {
                currentLevel = VirusEntity.SecurityLevel.OPTIMIZABLE;
            } else {
                currentLevel = VirusEntity.SecurityLevel.SAFETY;
            }
            break;
        }
        return currentLevel;
    }

    /**
     * Only DANGER and RISK starts change the header during a one-key walk. A DANGER start that
     * drops to RISK changes the label through changeTopDataForDanger(false) but keeps the red
     * background. A null or SAFETY level leaves the header as it is.
     */
    private void changeTopDataInOnekeyProcess(int duration) {
        VirusEntity.SecurityLevel currentLevel = calcCurrentSecurityLevel();
        if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
            mScanManager.updateSecurityLevel(currentLevel);
        }
        if (startLevel == VirusEntity.SecurityLevel.DANGER) {
            if (currentLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
                changeTopDataForOptimizable(duration);
            } else if (currentLevel == VirusEntity.SecurityLevel.DANGER) {
                changeTopDataForDanger(true);
            } else if (currentLevel == VirusEntity.SecurityLevel.RISK) {
                changeTopDataForDanger(false);
            }
        } else if (startLevel == VirusEntity.SecurityLevel.RISK) {
            if (currentLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
                changeTopDataForOptimizable(duration);
            } else if (currentLevel == VirusEntity.SecurityLevel.RISK) {
                changeTopDataForRisk(duration, false, false);
            }
        }
    }

    /**
     * Unlike the one-key version, a DANGER start that drops to RISK here fades the background to
     * yellow, and SAFETY is shown as optimizable. An OPTIMIZABLE start never changes the header.
     */
    private void changeTopDataInSingleProcess(int duration) {
        VirusEntity.SecurityLevel currentLevel = calcCurrentSecurityLevel();
        if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
            mScanManager.updateSecurityLevel(currentLevel);
        }
        if (startLevel == VirusEntity.SecurityLevel.DANGER) {
            if (currentLevel == VirusEntity.SecurityLevel.DANGER) {
                changeTopDataForDanger(true);
            } else if (currentLevel == VirusEntity.SecurityLevel.RISK) {
                changeTopDataForRisk(duration, true, true);
            } else if (currentLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
                changeTopDataForOptimizable(duration);
            } else if (currentLevel == VirusEntity.SecurityLevel.SAFETY) {
                changeTopDataForOptimizable(duration);
            }
        } else if (startLevel == VirusEntity.SecurityLevel.RISK) {
            if (currentLevel == VirusEntity.SecurityLevel.RISK) {
                changeTopDataForRisk(duration, false, false);
            } else if (currentLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
                changeTopDataForOptimizable(duration);
            } else if (currentLevel == VirusEntity.SecurityLevel.SAFETY) {
                changeTopDataForOptimizable(duration);
            }
        } else if (startLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
        }

    }

    /**
     * Both branches count the cards the same way and differ only in the label. A DANGER start has
     * no VIRUS card, so only PERMISSION is subtracted. For example, TROJAN, GARBAGE, PERMISSION
     * gives a count of 2.
     */
    private void changeTopDataForDanger(boolean isDangerState) {
        if (isDangerState) {
            int stateRef = R.string.result_state_danger;
            int problemNum;
            if (isHaveRiskApp) {
                problemNum = mDatas.size();
            } else {
                problemNum = mDatas.size() - 1;
            }

            addHeadViewDatas(getStrings(stateRef), getStrings(stateRef), problemNum, false);
        } else {
            int stateRef = R.string.result_state_risk;
            int problemNum;
            if (isHaveRiskApp) {
                problemNum = mDatas.size();
            } else {
                problemNum = mDatas.size() - 1;
            }

            addHeadViewDatas(getStrings(stateRef), getStrings(stateRef), problemNum, false);
        }
    }

    /**
     * When hasDanger is true the list came from a DANGER start with no VIRUS card, so only
     * PERMISSION is subtracted. Otherwise VIRUS is subtracted too, so SEARCH, VIRUS, PERMISSION
     * gives 1. mStartColor moves to yellow, so a later change to blue fades from yellow.
     */
    private void changeTopDataForRisk(int duration, boolean isChangeBg, boolean hasDanger) {
        if (isChangeBg) {
            startBackgroundAnimator(mRoot, duration, mStartColor, R.color.yellow_main);
            startBackgroundAnimator(mAppBar, duration, mStartColor, R.color.yellow_main);
            mStartColor = R.color.yellow_main;
        }
        int stateRef = R.string.result_state_risk;
        int problemNum;
        if (hasDanger) {
            if (isHaveRiskApp) {
                problemNum = mDatas.size();
            } else {
                problemNum = mDatas.size() - 1;
            }
        } else {
            if (isHaveRiskApp) {
                problemNum = mDatas.size() - 1;
            } else {
                problemNum = mDatas.size() - 2;
            }
        }
        addHeadViewDatas(getStrings(stateRef), getStrings(stateRef), problemNum, false);
    }

    private void changeTopDataForOptimizable(int duration) {
        // Fades both backgrounds to blue from the current start colour, records blue as the new
        // start, and hides the count.
        startBackgroundAnimator(mRoot, duration, mStartColor, R.color.blue_main);
        startBackgroundAnimator(mAppBar, duration, mStartColor, R.color.blue_main);
        mStartColor = R.color.blue_main;
        int stateRef = R.string.result_state_optimizable;
        addHeadViewDatas(getStrings(stateRef), getStrings(stateRef), 0, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BROWSING, SEARCH, PRIVACY and VULNERABILTY remove their card only when the child returns
        // a result code equal to the request code. PRIVACY refreshes the privacy app count
        // whatever the result.
        switch (requestCode) {
            case BROWSING:
                if (resultCode == requestCode) {
                    processSingleProblem("BROWSING");
                }
                break;
            case SEARCH:
                if (resultCode == requestCode) {
                    processSingleProblem("SEARCH");
                }
                break;
            case PRIVACY:
                if (resultCode == requestCode) {
                    processSingleProblem("PRIVACY");
                }
                changePrivacyAppNum();// 改变隐私应用的数量数字
                break;
            case UNINSTALLAPP:
                // If the package is still installed, the uninstall was declined. A one-key walk
                // then skips to the next index and continues, while a single delete just resets
                // the index. If the package is gone, ScanManager drops the trojan, and after 500
                // ms the card is removed by position, with startExitAnimation also continuing the
                // walk during a one-key run.
                if (mDatas.size() > processPosition) {
                    ScanItem item = mDatas.get(processPosition);
                    if (item.getType().equalsIgnoreCase("TROJAN")) {
                        AppInfo app = (AppInfo) item.getData();
                        if (PackageUtils.isPackageInstalled(this, app.getPackageName())) {
                            if (!isSingleDelete) {
                                processPosition = processPosition + 1;
                                oneKeyProcess();
                            } else {
                                processPosition = 0;
                            }
                        } else {
                            mScanManager.removeTrojan(app);
                            handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (isSingleDelete) {
                                                            handleSingleTrojan(processPosition);
                                                            processPosition = 0;
                                                        } else {
                                                            startExitAnimation();
                                                        }
                                                    }
                                                },
                                    500);
                        }
                    }
                }
                break;
            case OPEN_USAGE:
                // Both usage request codes end in handleUsageItem, which reads the usage state
                // after the user returns from settings.
                handleUsageItem(OPEN_USAGE, "USEAGE");
                break;
            case APPLOCK_ONE:
                // The app-lock guide card is removed whatever result the locker screen returns.
                processSingleProblem("APPLOCK_ONE");
                break;
            case APPLOCK_TWO:
                handleUsageItem(APPLOCK_TWO, "APPLOCK_TWO");
                break;
            case VULNERABILTY:
                if (resultCode == requestCode) {
                    mScanManager.clearVulnerability();
                    processSingleProblem("VULNERABILITY");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pushes the current privacy app list into the adapter at the privacy card's position. This
     * happens only while that card is bound.
     */
    private void changePrivacyAppNum() {
        if (getPrivacyItemPosition() != -1) {
            RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition
                    (getPrivacyItemPosition());
            if (holder instanceof ScanResultAdapter.PrivacyViewHolder) {
                mAdapter.setPrivacyItemData(mScanManager.getPrivacyApps(), getPrivacyItemPosition());
            }
        }
    }

    /**
     * Returns the index of the first PRIVACY card, or -1 if there is none.
     */
    private int getPrivacyItemPosition() {
        int position = -1;
        for (int index = 0; index < mDatas.size(); index++) {
            if (mDatas.get(index).getType().equals("PRIVACY")) {
                position = index;
                break;
            }
        }
        return position;
    }

    private void processSingleProblem(final String key) {
        // Cards backed by a screen or an uninstall wait 350 ms before removal, and all others wait
        // 200 ms.
        int time = 200;
        if (key.equals("PRIVACY") || key.equals("SEARCH") || key.equals("BROWSING") || key.equals("TROJAN") || key.equals
                ("TROJAN_FILE")) {
            time = 350;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deleteSingleItem(key);
                ScanResultEvent.HandleDatas handleDatas = new ScanResultEvent.HandleDatas();
                EventBus.getDefault().post(handleDatas);
                // When getProblemCardCount reaches 0, one-key processing runs to clear the remaining
                // cards and leave the page.
                if (getProblemCardCount() == 0) {
                    oneKeyProcess();
                }
            }
        }, time);
    }

    /**
     * Counts the cards that are not placeholders, never going below 0. For example, GARBAGE,
     * VIRUS, PERMISSION gives 1.
     */
    private int getProblemCardCount() {
        int size = mDatas.size();
        for (ScanItem item : mDatas) {
            if (item.getType() == "PERMISSION" || item.getType() == "VIRUS") {
                size = size - 1;
            }
        }
        return size < 0 ? 0 : size;
    }

    /**
     * Removes the cards whose type matches the key, recomputing the header after each removal. All
     * cards are rebound 250 ms later.
     */
    private void deleteSingleItem(String key) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getType().equals(key)) {
                mDatas.remove(i);
                mAdapter.notifyItemRemoved(i);
                changeTopDataInSingleProcess(250);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        }, 250);
    }


    /**
     * Removes the card at the given index directly. Clicks are re-enabled on the adapter after 250
     * ms, and if only placeholders remain, oneKeyProcess runs 250 ms later to finish the page.
     */
    private void handleSingleTrojan(int position) {
        mDatas.remove(position);
        mAdapter.notifyItemRemoved(position);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.setItemCanClick(true);
                mAdapter.notifyDataSetChanged();
            }
        }, 250);
        changeTopDataInSingleProcess(250);
        ScanResultEvent.HandleDatas handleDatas = new ScanResultEvent.HandleDatas();
        EventBus.getDefault().post(handleDatas);
        if (getProblemCardCount() == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    oneKeyProcess();
                }
            }, 250);
        }
    }

    @Override
    protected void onDestroy() {

        // The handler queue is cleared here so that pending progress ticks, delayed removals and
        // usage polls do not run after the activity is destroyed.
        if (safeDialog != null) {
            safeDialog.dismiss();
        }
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The card kinds seen on screen are reported once, when the page is destroyed.
        if (mShowAnalyseList.size() > 0) {
            ScanAnalytics.reportShowItems(mShowAnalyseList);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts HandleDatas and still falls through to the default handling, so the
        // activity closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ScanResultEvent.HandleDatas handleDatas = new ScanResultEvent
                    .HandleDatas();
            EventBus.getDefault().post(handleDatas);
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Trojans take priority over privacy apps, and this method never returns OPTIMIZABLE. For
     * example, one trojan and three privacy apps give DANGER, while no trojans and three privacy
     * apps give RISK.
     */
    public VirusEntity.SecurityLevel checkDeepSecurityLevel() {
        VirusEntity.SecurityLevel level = VirusEntity.SecurityLevel.SAFETY;
        if (mScanManager.getTrojanApps().size() > 0) {
            level = VirusEntity.SecurityLevel.DANGER;
        } else if (mScanManager.getPrivacyApps().size() > 0) {
            level = VirusEntity.SecurityLevel.RISK;
        }
        return level;
    }

    /**
     * This holds each card kind seen on screen, with no duplicates, and is reported in onDestroy.
     */
    List<LibConstants.AnalyseScanResultEnum> mShowAnalyseList = new ArrayList<>();

    private void recordShownCards(List<Integer> visiblePositions) {
        // enumNum carries over between positions, so a placeholder card repeats the previous kind,
        // or NONE if it comes first. For example, visible TROJAN and VIRUS cards add TORJAN once.
        // A position at or past the end of mDatas stops the loop.
        LibConstants.AnalyseScanResultEnum enumNum = LibConstants.AnalyseScanResultEnum.NONE;
        for (int i = 0; i < visiblePositions.size(); i++) {
            int position = visiblePositions.get(i);
            if (position >= mDatas.size()) {
                break;
            }
            String key = mDatas.get(position).getType();
            if (key.equals("PROTECTION")) {
                enumNum = LibConstants.AnalyseScanResultEnum.REAL_TIME_PROTECTION;
            } else if (key.equals("TROJAN") || key.equals("TROJAN_FILE")) {
                enumNum = LibConstants.AnalyseScanResultEnum.TORJAN;
            } else if (key.equals("PRIVACY")) {
                enumNum = LibConstants.AnalyseScanResultEnum.PERMISSION;
            } else if (key.equals("BROWSING")) {
                enumNum = LibConstants.AnalyseScanResultEnum.BROWSING;
            } else if (key.equals("SEARCH")) {
                enumNum = LibConstants.AnalyseScanResultEnum.SEARCH;
            } else if (key.equals("CLIPBOARD")) {
                enumNum = LibConstants.AnalyseScanResultEnum.CLIP;
            } else if (key.equals("GARBAGE")) {
                enumNum = LibConstants.AnalyseScanResultEnum.JUNK;
            } else if (key.equals("USEAGE")) {
                enumNum = LibConstants.AnalyseScanResultEnum.USAGE;
            } else if (key.equals("APPLOCK_ONE")) {
                enumNum = LibConstants.AnalyseScanResultEnum.APP_LOCK_GUIDE;
            } else if (key.equals("APPLOCK_TWO")) {
                enumNum = LibConstants.AnalyseScanResultEnum.APP_LOCK_USAGE;
            } else if (key.equals("VULNERABILITY")) {
                enumNum = LibConstants.AnalyseScanResultEnum.VULNERABILITY;
            }

            if (!mShowAnalyseList.contains(enumNum)) {
                mShowAnalyseList.add(enumNum);
            }
        }
    }

    private void jumpToUsageSetting(int requestCode) {
        // Passes the handler and checkUsage to ShareUtil along with the request code, so polling
        // can run while settings is open.
        ShareUtil.jumpToUsageSetting(this, "", handler, checkUsage, requestCode);
    }

    /**
     * While hasUsageAccess is true and isUsageEnabled is false, this reschedules itself every 500
     * ms. Otherwise it stops polling and calls jumpBackFromUsageSetting.
     */
    Runnable checkUsage = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(checkUsage);
            if (ShareUtil.hasUsageAccess(ScanResultActivity.this)) {
                if (!ShareUtil.isUsageEnabled(ScanResultActivity.this)) {
                    handler.postDelayed(checkUsage, 500);
                } else {
                    jumpBackFromUsageSetting();
                }
            } else {
                jumpBackFromUsageSetting();
            }
        }
    };

    private void jumpBackFromUsageSetting() {
        handler.removeCallbacks(checkUsage);
        // Polling is stopped before this activity class is started again with a plain intent.
        startActivity(new Intent(ScanResultActivity.this, ScanResultActivity.class));
    }

    /**
     * Stops polling, then stores the isUsageEnabled outcome in the ScanManager flag for the
     * request code. The card is removed singly or through the walk according to isSingleDelete.
     * When hasUsageAccess is false, nothing is changed and the card stays.
     */
    private void handleUsageItem(int requestCode, String key) {
        handler.removeCallbacks(checkUsage);
        if (ShareUtil.hasUsageAccess(this)) {
            if (!ShareUtil.isUsageEnabled(this)) {
                switch (requestCode) {
                    case OPEN_USAGE:
                        mScanManager.setSpecialState(ScanManager.SpecailScanType
                                        .USAGE_PERMISSION_GUID,
                                        false);
                        break;
                    case APPLOCK_TWO:
                        mScanManager.setSpecialState(ScanManager.SpecailScanType
                                        .LOCKER_USAGE_STATE,
                                        false);
                        break;
                }
            } else {
                switch (requestCode) {
                    case OPEN_USAGE:
                        mScanManager.setSpecialState(ScanManager.SpecailScanType
                                        .USAGE_PERMISSION_GUID,
                                        true);
                        break;
                    case APPLOCK_TWO:
                        mScanManager.setSpecialState(ScanManager.SpecailScanType
                                        .LOCKER_USAGE_STATE,
                                        true);
                        break;
                }
            }
            if (isSingleDelete) {
                processSingleProblem(key);
            } else {
                startExitAnimation();
            }
        }
    }
}
