/*
 * Runs the home screen of the security app: a pulsing scan button, a status title and message
 * coloured by the stored security level, a sliding panel of home cards, and a navigation drawer
 * that opens feature screens. Tapping scan cross-fades the home views into a three-stage panel
 * (virus, privacy, junk), and the ScanManager singleton drives it through stage callbacks. Each
 * finished stage plays a reveal animation whose end action arms the next stage icon. The last
 * stage reports the scan, opens the result screen and then stops the scan. The idle pulse is a
 * loop of view animations chained through mHandler and two runnables. startScan and stopScan turn
 * that loop and the drawer lock on and off around a scan.
 */
package com.ixvidex.security.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvidex.security.Iface.INavigation;
import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.activity.wifi.AllCheckActivity;
import com.ixvidex.security.adapter.HomeCardAdapter;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.EventBusEvent;
import com.ixvidex.security.entity.UIBean;
import com.ixvidex.security.event.ScanResultEvent;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.ui.GoAppLockTipDialog;
import com.ixvidex.security.ui.InterruptDialog;
import com.ixvidex.security.view.PermissonGrantView;
import com.ixvidex.security.view.card.model.BaseHomeCardData;
import com.ixvidex.security.view.card.model.HomeGeneralCardData;
import com.ixvidex.security.view.fragment.NavigationFragment;
import com.dr.avl.Iface.IProcessStateChange;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.lorbevik.applock.activity.AppLockerActivity;

import dr.security.drlibrary.LibConstants;
import dr.security.drlibrary.push.PushConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.push.ActivityStack;
import app.push.RateHelper;
import app.push.AdManager;
import app.push.AlphaAnimatorFactory;
import app.push.AppUtils;
import app.push.AppSettings;
import app.push.BatteryPushCheck;
import app.push.BatteryUtil;
import app.push.CardFactory;
import app.push.CleanSpaceManager;
import app.push.Containers;
import app.push.CpuTempReader;
import de.greenrobot.event.EventBus;
import app.push.EventLogger;
import app.push.Logger;
import app.push.LoggerFactory;
import app.push.NotificationCleanerUtil;
import app.push.OneTapManager;
import app.push.PageTracker;
import app.push.PermissionUtil;
import app.push.PreferenceHelper;
import app.push.PushDispatcher;
import app.push.QuickSettings;
import app.push.ScanInfo;
import app.push.ScoreDialog;
import app.push.ScoreManager;
import app.push.ScreenAdDialog;
import app.push.ServiceLauncher;
import app.push.SpHelper;
import app.push.StatisticsHelper;
import app.push.StatsReporter;
import app.push.UpgradeDialog;
import app.push.UpgradeManager;

import org.dragonboy.alog.ALog;

import pl.droidsonroids.gif.GifImageView;

/**
 * Home activity that also acts as the drawer's navigation listener. mCurrentLevel, the isScanning
 * flag and the scan animators are shared between the click handlers, the stage callbacks and the
 * lifecycle methods, so each of them must leave these fields consistent.
 */
public class MainActivity extends BaseScanActivity implements View.OnClickListener, INavigation {

    private static final Logger log = LoggerFactory.getLogger(MainActivity.class.getSimpleName());
    /**
     * Built with no looper argument while the activity is being constructed, so it runs on the
     * main thread. Every delayed UI step in this class is posted here, and onDestroy clears all of
     * them with one call.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What value 1 restarts the idle pulse. preScan sends it after 200 ms, and the scan
            // interrupt dialog sends it at once after stopScan.
            switch (msg.what) {
                case 1:
                    startPrepareAnimator();
                    break;

            }
        }
    };
    private ListView mCards;
    private DrawerLayout mDrawerLayout;
    private View mContentRoot;
    private NavigationFragment mNavigationView;
    private RelativeLayout mNavigationMainHead;
    private RelativeLayout mScanPanel;

    private RelativeLayout mScanningPanel;
    private LinearLayout mScanningBottomPanel;
    private RelativeLayout mScanningTopPanel;
    private RelativeLayout mScanningVirusPanel;
    private RelativeLayout mScanningPrivacyPanel;
    private RelativeLayout mScanningGarbagePanel;
    private GifImageView mGifIv;

    private RelativeLayout mScanningVirusLayout;
    private RelativeLayout mScanningPrivacyLayout;
    private RelativeLayout mScanningGarbageLayout;

    private ImageView mScanningVirusImage;
    private ImageView mScanningPrivacyImage;
    private ImageView mScanningGarbageImage;
    private ImageView mScanningProgressImage;
    private ImageView mScanningProgressRing;
    private ImageView mScanningProgressStage;
    private TextView mScanningGarbageText;
    private TextView mScanningGarbageUnit ;
    private TextView mScanningVirusText;
    private TextView mScanningPrivacyText;
    private TextView mScanningProgressText;
    private ProgressBar mScanningProgress;
    private TextView mScanningProgressMessage;

    private ImageView mScanImage;
    private ImageView mScanImageCircle;
    private ImageView mScanImageCircleHalf;
    private ImageView mScanImageCircleHalf1;
    private TextView mScanResultTitle;
    private TextView mScanResultMessage;
    private TextView mScanningTopTitle;
    private RelativeLayout mScanLayout;
    private Toolbar mToolbar;
    private RelativeLayout mToolbarTop;
    private RelativeLayout mToolbarMenu;
    private SlidingUpPanelLayout mSlidingUpPanel;

    private ValueAnimator mScanningAnimatorShakingVirus;
    private ValueAnimator mScanningAnimatorShakingPrivacy;
    private ValueAnimator mScanningAnimatorShakingGarbage;
    private ValueAnimator mScanningAnimatorProgress;

    /**
     * Statistics for the current scan only. startScan replaces it, each stage callback fills in
     * its part, and onJunkScanFinished sends it as JSON.
     */
    private ScanInfo mScanInfo;
    /**
     * Starts as RISK so that the first changeSecurityLevel call has an old level to compare with.
     * After that it always holds the level last shown on the home screen.
     */
    private VirusEntity.SecurityLevel mCurrentLevel = VirusEntity.SecurityLevel.RISK;
    /**
     * Wall-clock start of the current scan. For example, a start of 10,000 ms and an end of 17,500
     * ms are reported as the duration "7500".
     */
    private long mScanStartTime = 0;

    /**
     * True until the first theme change. That change sets the background at once instead of
     * animating from the placeholder RISK colour.
     */
    private boolean mIsFirstTimeChangeColor = true;
    private InterruptDialog mInterruptDialog = null;
    /**
     * While false, sliding the card panel neither darkens its background nor logs collapse events.
     * startScan clears it; stopScan and the panel-collapse paths set it back.
     */
    boolean mIsChangeSlidBg = true;

    /**
     * 屏幕广告
     **/
    private ScreenAdDialog screenAdView = null;
    /**
     * Kept so that doSplashAd can skip the splash ad while the upgrade dialog is on screen.
     */
    UpgradeDialog mUpGradeDialog = null;

    /**
     * Removes its own pending copies first, so the pulse loop never runs two cycles at once even
     * if it was posted twice.
     */
    private Runnable prepareRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(prepareRunnable);
            prepareAnimator();
        }
    };

    /**
     * Posted when the main circle pulse repeats. It starts the outer half-ring expansion after the
     * delay.
     */
    private Runnable scaleSecondRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(scaleSecondRunnable);
            scaleSecondView();
        }
    };

    //=下面是扫描动画相关的代码===========================================

    private final IProcessStateChange mOnStageChange = new IProcessStateChange() {
        // Only START_VIRUSES is handled here. The privacy and junk stage icons are armed by the
        // end actions of the earlier stage animations, not by stage events.
        @Override
        public void onStageChange(StageType stage) {
            switch (stage) {
                case START_VIRUSES:
                    // Posted to the main-thread handler because the view changes below must run on
                    // the UI thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showStageView(mScanningVirusPanel, mScanningVirusLayout, mScanningProgressStage, R.drawable.icon_virus, mScanningAnimatorShakingVirus);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onProgress(float progress) {
            // Shows the percentage truncated to an int; for example, 42.9 is shown as "42".
            mScanningProgressText.setText("" + (int) progress);
        }

        // Lights a stage's panel, swaps the central stage icon to that stage's drawable with a
        // slide-and-fade, and starts the stage's shake animator. The shake runs until the matching
        // finish callback cancels it.
        void showStageView(final ViewGroup iconPanel, final ViewGroup iconLayout, final ImageView image, final int drawableId, final Animator animator) {
            // View.setAlpha exists only from API 11, so older devices keep the panel's current
            // alpha.
            if (Build.VERSION.SDK_INT >= 11) {
                iconPanel.setAlpha(1);
            }

            // The icon travels a quarter of the progress ring height. For a ring of 80 px, the old
            // icon moves 0 to -20 px while fading out, and the new one moves 20 to 0 px while
            // fading in.
            final int offset = getResources().getDimensionPixelOffset(R.dimen.main_img_progress_height) / 4;
            iconLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
            // The drawable is swapped between the two halves, while the icon is invisible, so the
            // change is never seen.
            AlphaAnimatorFactory.sequence(
                    AlphaAnimatorFactory.together(
                            AlphaAnimatorFactory.alphaTo(200L, 0f, image),
                            AlphaAnimatorFactory.translateY(200L, 0f, -offset, image)
                    ),
                    AlphaAnimatorFactory.runAction(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageResource(drawableId);
                        }
                    }),
                    AlphaAnimatorFactory.together(
                            AlphaAnimatorFactory.alphaTo(200L, 1f, image),
                            AlphaAnimatorFactory.translateY(200L, offset, 0f, image)
                    )
            ).start();

            // Starts at the same moment as the icon swap; it does not wait for the swap to finish.
            animator.start();
        }

        // Builds, but does not start, the reveal for a finished stage. startAction sets the
        // stage's numbers and level first, the stage icon pops and vanishes, the result text fades
        // in, and endAction hands over to the next stage. Either runnable may be null.
        Animator buildStageAnimator(final ViewGroup iconPanel, final ViewGroup iconLayout, final ImageView image, final TextView textView, final TextView unitView, final Runnable startAction, final Runnable endAction)
        {
            // Null text views are left out, so the garbage stage fades both its number and its
            // unit, while the other stages pass a null unit and fade only the number.
            List<TextView> array = new ArrayList<>();
            if (textView != null) array.add(textView);
            if (unitView != null) array.add(unitView);
            TextView[] textViews = array.toArray(new TextView[array.size()]);

            // Order matters: the background and alpha reset comes first, then a 1 ms move of the
            // icon back to Y 0 to undo showStageView's offset, then a 400 ms pop (scale 1, 1.3,
            // 0.4) with fade-out, and only then are the texts made visible and faded in over 400
            // ms.
            return AlphaAnimatorFactory.sequence(
                    AlphaAnimatorFactory.runAction(new Runnable() {
                        @Override
                        public void run() {
                            if (startAction != null) startAction.run();
                            iconLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
                            iconPanel.setAlpha(1);
                        }
                    }),
                    AlphaAnimatorFactory.translateYTo(1L, 0f, image),
                    AlphaAnimatorFactory.together(
                            AlphaAnimatorFactory.scale(400L, new float[] {1f, 1.3f, 0.4f}, image),
                            AlphaAnimatorFactory.fadeAlpha(400L, 1f, 0f, image)
                    ),
                    AlphaAnimatorFactory.showViews(textViews),
                    AlphaAnimatorFactory.fadeAlpha(400L, 0f, 1f, textViews),
                    AlphaAnimatorFactory.runAction(new Runnable() {
                        @Override
                        public void run() {
                            if (endAction != null) endAction.run();
                        }
                    })
            );
        }

        // Copies the virus results into mScanInfo and plays the virus reveal. Its end action arms
        // the privacy stage, which continues the chain of stages.
        @Override
        public void onVirusScanFinished(Map<String, AppInfo> dangerousApps, Map<String, AppInfo> riskyApps, long totalSize) {
            mScanInfo.setVirusCount(dangerousApps.size());
            mScanInfo.setRiskyAppCount(riskyApps.size());
            List<String> dangerousAppPackageNameList = new ArrayList<>();
            List<String> dangerousAppMD5List = new ArrayList<>();
            List<String> riskyAppPackageNameList = new ArrayList<>();
            List<String> riskyAppNameList = new ArrayList<>();
            // dangerousApps is keyed by the value stored as the MD5 list, so keys and package
            // names are collected pairwise in one pass over the map.
            for(Map.Entry<String, AppInfo> entry : dangerousApps.entrySet()) {
                dangerousAppMD5List.add(entry.getKey());
                dangerousAppPackageNameList.add(entry.getValue().getPackageName());
            }

            for(Map.Entry<String, AppInfo> entry : riskyApps.entrySet()) {
                riskyAppPackageNameList.add(entry.getValue().getPackageName());
                riskyAppNameList.add(entry.getValue().getAppName());
            }
            mScanInfo.setRiskyAppNames(riskyAppNameList);
            mScanInfo.setRiskyAppPackages(riskyAppPackageNameList);
            mScanInfo.setVirusMd5List(dangerousAppMD5List);
            mScanInfo.setVirusPackages(dangerousAppPackageNameList);

            // The bottom message moves on to the next stage before the reveal animation runs.
            mScanningProgressMessage.setText(R.string.message_scanning_privacy);
            // Stops the virus icon shaking before its reveal plays; otherwise the translateX shake
            // would fight the pop animation.
            AlphaAnimatorFactory.cancelAll(mScanningAnimatorShakingVirus);

            // The number shown for viruses adds ScanManager's other danger count. For example, 2
            // dangerous apps plus 1 other danger shows "3".
            final int totalScore = dangerousApps.size() + ScanManager.getInstance().getOtherDangerCount();
            // The start action updates the number and re-evaluates the level as VIRUS. The end
            // action lights the privacy panel and starts its shake.
            buildStageAnimator(mScanningVirusPanel, mScanningVirusLayout, mScanningVirusImage, mScanningVirusText, null, new Runnable() {
                @Override
                public void run() {
                    mScanningVirusText.setText(""+totalScore);
                    onScanningSecurityLevelChange(ScanType.VIRUS, true);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    showStageView(mScanningPrivacyPanel, mScanningPrivacyLayout, mScanningProgressStage, R.drawable.icon_private, mScanningAnimatorShakingPrivacy);
                }
            }).start();
        }

        // Takes the privacy count from the callback, but fills mScanInfo's risk, garbage and
        // optimizable counts from ScanManager's current lists.
        @Override
        public void onPrivacyScanFinished(final int privacyCount) {
            mScanInfo.setRiskCount(ScanManager.getInstance().getRiskList().size());
            mScanInfo.setGarbageCount(ScanManager.getInstance().getGarbageList().size());
            mScanInfo.setOptimizableCount(ScanManager.getInstance().getOptimizableCount());

            mScanningProgressMessage.setText(R.string.message_scanning_junk);
            // The virus shake is cancelled again alongside privacy; the same happens for all three
            // in the junk stage, so no shake survives even if an earlier reveal was skipped.
            AlphaAnimatorFactory.cancelAll(
                    mScanningAnimatorShakingVirus,
                    mScanningAnimatorShakingPrivacy
            );

            // Same chain as the virus stage, ending by arming the garbage stage.
            buildStageAnimator(mScanningPrivacyPanel, mScanningPrivacyLayout, mScanningPrivacyImage, mScanningPrivacyText, null, new Runnable() {
                @Override
                public void run() {
                    mScanningPrivacyText.setText(""+privacyCount);
                    onScanningSecurityLevelChange(ScanType.PRIVATE, true);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    showStageView(mScanningGarbagePanel, mScanningGarbageLayout, mScanningProgressStage, R.drawable.icon_garbage, mScanningAnimatorShakingGarbage);
                }
            }).start();
        }

        // Last stage. It marks the first scan done, stamps the scan time, reports mScanInfo, then
        // plays the junk reveal. The reveal's end action runs the closing ring burst, opens the
        // result screen and stops the scan.
        @Override
        public void onJunkScanFinished(final long garbageSize) {
            // From here on, isFirstScan is false. This changes how calcInitSecurityLevel,
            // onCreateMainEvent and updateHomeShareCard behave on later runs.
            AppSettings.getInstance().setFirstScan(false);
            // Store the scan time
            AppSettings.getInstance().setLong("LAST_SCAN_TIME", System.currentTimeMillis());

            mScanInfo.setGarbageSize(ScanManager.getInstance().getTotalGarbageSize());
            long scanEndTime = System.currentTimeMillis();
            // Duration is stored as a string in milliseconds since startScan.
            mScanInfo.setScanDuration("" + (scanEndTime - mScanStartTime));
            // "2" for a full scan, "1" otherwise.
            mScanInfo.setScanMode(ScanManager.getInstance().isFullScan() ? "2":"1");
            StatsReporter.reportScanInfo(new Gson().toJson(mScanInfo));

            AlphaAnimatorFactory.cancelAll(
                    mScanningAnimatorShakingVirus,
                    mScanningAnimatorShakingPrivacy,
                    mScanningAnimatorShakingGarbage
            );

            // The unit view is passed too, so the garbage size fades in as a value plus a unit.
            buildStageAnimator(mScanningGarbagePanel, mScanningGarbageLayout, mScanningGarbageImage, mScanningGarbageText, mScanningGarbageUnit, new Runnable() {
                @Override
                public void run() {
                    // Size value and unit come from two separate formatting calls on the same byte
                    // count.
                    mScanningGarbageText.setText("" + AppUtils.formatSizeValue(garbageSize));
                    mScanningGarbageUnit.setText(AppUtils.formatSizeUnit(garbageSize));
                    onScanningSecurityLevelChange(ScanType.GARBAGE, true);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Stops the endless spin of the progress image before the closing burst.
                    AlphaAnimatorFactory.cancelAll(mScanningAnimatorProgress);

                    // If the user already interrupted and stopScan hid the scanning panel, the
                    // burst and the result screen are skipped.
                    if( !isScanningShowing()) return;

                    // Closing effect: the swipe image turns and fades over 400 ms while the ring
                    // flashes (alpha 0, 1, 0.8, 0) and grows five times with an accelerating curve
                    // over 600 ms.
                    Animator animator = AlphaAnimatorFactory.together(
                            AlphaAnimatorFactory.rotate(400L, new float[] {360f, 360f}, mScanningProgressImage),
                            AlphaAnimatorFactory.alphaTo(400L, 0f, mScanningProgressImage),
                            AlphaAnimatorFactory.alphaKeyframes(600L, new float[] {0f, 1f, 0.8f, 0f}, mScanningProgressRing),
                            AlphaAnimatorFactory.withInterpolator(
                                    AlphaAnimatorFactory.scale(600L, new float[] {1f, 5f}, mScanningProgressRing),
                                    new AccelerateInterpolator(1.5f)
                            )
                    );
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The result screen opens first. stopScan follows 1 s later, so the
                            // home views are restored behind the new screen rather than visibly
                            // before it.
                            openResultActivity();

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopScan();
                                }
                            }, 1000);
                        }
                    });
                    animator.start();
                }
            }).start();
        }

        @Override
        public void onScanItem(String packageName) {

        }

        // A virus found mid-stage can switch the screen to DANGER before the virus stage finishes.
        @Override
        public void onVirusFound() {
            onScanningSecurityLevelChange(ScanType.VIRUS, true);
        }

        @Override
        public void onSecurityLevelChange(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel newLevel) {

        }
    };

    /**
     * Starts this activity with a plain explicit intent, using no extras or flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the idle pulse and checks the splash ad each time the activity becomes visible,
        // not only on creation.
        preScan();
        doSplashAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.debug("onCreate");
        setContentView(R.layout.activity_main);
        // Registered before initView, so events posted while the views are being set up already
        // reach the onEventMainThread handlers.
        EventBus.getDefault().register(this);
        mIsChangeSlidBg = true;
        initView();
        // The launch intent's extras (score dialog, rescan and so on) are acted on after the views
        // exist, since some branches start a scan.
        handleMainIntent(getIntent());
        // Clears the "first_launch_main" flag on every create.
        setEntered();
        EventLogger.getInstance().logEvent("main_page_show");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float widthWithPx = dm.widthPixels * dm.density;
        float heightWithPx = dm.heightPixels * dm.density;

        ALog.d("BaseActivity", Log.VERBOSE, "screen wh:" + widthWithPx + "  " + heightWithPx + "  " + this.getResources().getDimension(R.dimen.home_txt_margin_size) + " " + this.getResources().getDisplayMetrics().density);
    }

    /**
     * Marks the current page as the result page and preloads the "result_int" interstitial before
     * a result screen is shown.
     */
    @Override
    protected void handleOwnIntent(Intent intent) {
        super.handleOwnIntent(intent);
        PageTracker.getInstance().setCurrentPage("result_page");
        AdManager.getInstance().loadInterstitial("result_int", R.layout.dialog_result_ad_layout, null);
    }

    private boolean isFirstEnter() {
        return SpHelper.getBoolean(this, "first_launch_main", true);
    }

    private void setEntered() {
        SpHelper.setBoolean(this, "first_launch_main", false);
    }

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    /**
     * Shows or skips the full-screen splash ad. It skips when the launch intent is flagged
     * first_launch, when the upgrade dialog is showing, or during a scan. Any splash still on
     * screen is dismissed first so that a new one never stacks on it.
     */
    private void doSplashAd() {
        if (getIntent() != null && getIntent().getBooleanExtra("first_launch", false)) {
            return;
        }
        if (screenAdView != null && screenAdView.isShowing()) {
            screenAdView.dismiss();
            screenAdView = null;
        }
        if (mUpGradeDialog != null && mUpGradeDialog.isShowing()) {
            return;
        }

        if (isScanning) {
            return;
        }

        // When the "start_page" ad is reported available, it is only loaded and the method returns
        // without showing the splash dialog.
        boolean startPageAdAvailable = AdManager.getInstance().isAdAvailable("start_page");
        if (startPageAdAvailable) {
            AdManager.getInstance().loadInterstitial("start_page", R.layout.start_full_ad_content_layout, null);
            ALog.d("BaseActivity", Log.VERBOSE, "main activity:doSplashAd : serverAllowShow not allow show");
            return;
        }

        ALog.d("BaseActivity", Log.VERBOSE, "main activity:doSplashAd : serverAllowShow allow show");

        // The splash dialog appears only on the app's first run and only when the page tracker
        // reports a recent launcher entry. Other runs fall through and just preload the ad.
        boolean isFirstRun = MyApp.getInstance().isFirstRun();
        if (isFirstRun) {
            boolean isRecentLauncher = PageTracker.getInstance().isRecentLauncher();
            if (!isRecentLauncher) {
                ALog.d("BaseActivity", Log.VERBOSE, "main activity:doSplashAd : isrecentLaucnher not allow show");
                return;
            }

            // report SplashShow
            StatsReporter.reportSplashShow();

            // The show time is saved in preferences right after the dialog is shown.
            initScreenView();
            SpHelper.setLong(MyApp.getContext(), "SCREEN_AD_SHOW_TIME", System.currentTimeMillis());
        } else {
            ALog.d("BaseActivity", Log.VERBOSE, "main activity:doSplashAd : not isFromBackgroud show");
        }

        // Reached on every path that gets past the early returns, so the start-page interstitial
        // is preloaded for next time.
        AdManager.getInstance().loadInterstitial("start_page", R.layout.start_full_ad_content_layout, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void preScan() {
        // onStart can run before the views are bound; the null check on the circle view keeps the
        // pulse from starting on unbound views.
        if (mScanImageCircle == null) return;

        // Waits 200 ms, then sends message 1 to restart the pulse through startPrepareAnimator.
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * The splash dialog is dismissed when the activity leaves the foreground, so it cannot stay
     * attached to a paused window.
     */
    @Override
    protected void onPause() {
        super.onPause();
        log.debug("onPause");
        if (screenAdView != null && screenAdView.isShowing()) {
            screenAdView.dismiss();
            screenAdView = null;
        }
    }

    private void initScreenView() {
        screenAdView = new ScreenAdDialog(this);
        Log.d("ScreenAdView", "screenAdView addView!");
        screenAdView.show();
    }

    /**
     * Binds every view, then starts the idle pulse, prepares the shake animators, applies the
     * stored security level, may show the upgrade dialog, reports home statistics and fills the
     * card list. The shake animators must exist before any stage callback starts them.
     */
    public void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mContentRoot = findViewById(R.id.rl_main);
        mSlidingUpPanel = findViewById(R.id.rl_three_main);
        // The panel draws no shadow; the only dimming comes from the background colour set in
        // onPanelSlide.
        mSlidingUpPanel.setShadowHeight(0);
        mSlidingUpPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if( !mIsChangeSlidBg) return;

                // Turns the slide offset into a step from 0 to 10, with alpha 14 per step. An
                // offset of 0.37 gives (0.42 / 0.1) = 4, so alpha 56; fully open gives 10, so
                // alpha 140.
                int value = (int)((slideOffset+0.05)/0.1);
                // The background is repainted only when the step changes, not on every slide
                // callback.
                if(slideStep != value) {
                    slideStep = value;
                    mSlidingUpPanel.setBackgroundColor(Color.argb(slideStep * 14, 0, 0, 0));
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // A collapse is logged only while background changes are enabled, so collapses
                // during a scan are not counted.
                if(newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if( mIsChangeSlidBg )
                        EventLogger.getInstance().logEvent("app_slider_panal", 1);
                }
            }
        });
        // The drawer's fragment reports item taps back to onclick(NavigateItemType).
        mNavigationView = (NavigationFragment)getSupportFragmentManager().findFragmentById(R.id.nav_view);
        mNavigationView.setNavigationListener(this);
        mNavigationMainHead = findViewById(R.id.ll_main_head);

        mToolbar = findViewById(R.id.toolbar);
        // The toolbar's back arrow, set only while scanning, asks for confirmation through doStop
        // rather than leaving.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doStop();
            }
        });
        mToolbar.setFocusableInTouchMode(true);
        mToolbarTop = findViewById(R.id.rl_top);
        mToolbarMenu = findViewById(R.id.rl_menu);
        mToolbarMenu .setOnClickListener(this);

        mGifIv = findViewById(R.id.rl_box);
        mGifIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuickSettings.getInstance().showGiftTip("gift_one_tap", R.color.blue_main, 5000L);
            }
        });

        mScanPanel = findViewById(R.id.rl_main_scan);
        mScanImage = findViewById(R.id.img_scan);
        mScanImageCircle = findViewById(R.id.img_scan_circle);
        mScanImageCircleHalf = findViewById(R.id.img_scan_half);
        mScanImageCircleHalf1 = findViewById(R.id.img_scan_half_1);
        mScanLayout = findViewById(R.id.rl_scan);
        // The scan button, the title and the message all start a scan; onClick tells them apart
        // only for the event log.
        mScanLayout.setOnClickListener(this);
        mScanResultTitle = findViewById(R.id.tv_title);
        mScanResultMessage = findViewById(R.id.tv_message);
        mScanResultMessage.setOnClickListener(this);
        mScanResultTitle.setOnClickListener(this);
        // Title and message start semi-transparent (0.8 and 0.4) over the coloured background.
        mScanResultTitle.setAlpha(0.8f);
        mScanResultMessage.setAlpha(0.4f);
        mCards = findViewById(R.id.rv_card);

        mScanningTopPanel = findViewById(R.id.rl_scan_top);
        mScanningTopTitle = findViewById(R.id.tv_top_tltle);
        mScanningPanel = findViewById(R.id.rl_main_scan2);
        mScanningBottomPanel = findViewById(R.id.rl_scan_bottom);
        mScanningVirusPanel = findViewById(R.id.rl_main_virus);
        mScanningVirusLayout = findViewById(R.id.rl_virus);
        mScanningVirusImage = findViewById(R.id.img_virus);
        mScanningVirusText =findViewById(R.id.tv_virus);
        mScanningPrivacyPanel = findViewById(R.id.rl_main_privacy);
        mScanningPrivacyLayout = findViewById(R.id.rl_privacy);
        mScanningPrivacyImage = findViewById(R.id.img_privacy);
        mScanningPrivacyText = findViewById(R.id.tv_privacy);
        mScanningGarbagePanel = findViewById(R.id.rl_main_garbage);
        mScanningGarbageLayout = findViewById(R.id.rl_garbage);
        mScanningGarbageImage = findViewById(R.id.img_garbage);
        mScanningGarbageText = findViewById(R.id.tv_garbage);
        mScanningGarbageUnit = findViewById(R.id.tv_unit);

        mScanningProgress = findViewById(R.id.img_scanning_circle);
        mScanningProgressImage = findViewById(R.id.img_scanning_swipe);
        mScanningProgressRing = findViewById(R.id.img_scanning_ring);
        mScanningProgressStage = findViewById(R.id.img_scanning_stage);
        mScanningProgressText = findViewById(R.id.tv_scanning_progress);
        mScanningProgressMessage = findViewById(R.id.tv_scanning_message);

        // Called before initScanningShakeAnimator. The pulse touches only the home circle views,
        // not the scanning animators.
        startPrepareAnimator();
        initScanningShakeAnimator();
        // This first level change is also the first theme change, so the background colour is
        // applied at once.
        initSecurityLevel();
        initUpgradeConfig();
        onCreateMainEvent();
        initHomeCard();
    }


    /**
     * Sends the home-open statistics: whether real-time protection is on, the permission state
     * (only where a permission check applies) and a level code. The code is "0" before any scan,
     * "2" for DANGER, "1" for RISK and "3" for OPTIMIZABLE or anything else.
     */
    public void onCreateMainEvent() {
        StatisticsHelper.init();
        StatisticsHelper.bindActivity(this);
        StatisticsHelper.setNotifyState(AppSettings.getInstance().isRealTimeProtection() ? 1 : 0);
        if (AppUtils.isPermissionCheckNeeded(this)) {
            if (AppUtils.hasPermission(this) == false) {
                StatisticsHelper.setPermissionState(0);
            } else {
                StatisticsHelper.setPermissionState(1);
            }
        }

        StatsReporter.reportHomeOpen();

        if (AppSettings.getInstance().isFirstScan()) {
            StatsReporter.reportSecurityLevel("0");

            // The drawer open/close listener is added only while no scan has finished yet.
            mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    EventLogger.getInstance().logEvent("app_drawer", "hide");
                    super.onDrawerClosed(drawerView);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    EventLogger.getInstance().logEvent("app_drawer", "show");
                    super.onDrawerOpened(drawerView);
                }
            });
        } else {
            // The stored level key is compared with the enum constant's string form.
            if( ScanManager.getInstance().getSecurityLevelKey().equals("" +VirusEntity.SecurityLevel.DANGER)) {
                StatsReporter.reportSecurityLevel("2");
            }else if( ScanManager.getInstance().getSecurityLevelKey().equals("" +VirusEntity.SecurityLevel.RISK)) {
                StatsReporter.reportSecurityLevel("1");
            }else if(ScanManager.getInstance().getSecurityLevelKey().equals("" +VirusEntity.SecurityLevel.OPTIMIZABLE)) {
                StatsReporter.reportSecurityLevel("3");
            }else {
                StatsReporter.reportSecurityLevel("3");
            }
        }    }


    // start upgrade dialog
    private void initUpgradeConfig() {
        // Shows the upgrade dialog only when an update exists, the dialog is due and the feature
        // is enabled. A single dialog instance is kept and reused.
        if(UpgradeManager.getInstance(this).hasUpdate() && UpgradeManager.getInstance(this).isNeedShowDialog() && UpgradeManager.getInstance(this).isDialogEnabled()){
            if(mUpGradeDialog==null){
                mUpGradeDialog = new UpgradeDialog(this);
            }
            // A dialog already on screen is dismissed before show, so repeated calls leave exactly
            // one visible.
            if(mUpGradeDialog.isShowing())
            {
                mUpGradeDialog.dismiss();
            }
            mUpGradeDialog.show();
        }
    }

    /**
     * Works out the on-screen level after a scan stage. DANGER wins whenever any danger exists.
     * RISK is checked only from the privacy stage on. The garbage stage picks between optimizable
     * and secure wording, both at level SAFETY. After a clean virus stage the level is left
     * unchanged.
     */
    private void onScanningSecurityLevelChange(ScanType scanType, boolean isSave) {
        if(scanType == ScanType.VIRUS || scanType == ScanType.PRIVATE || scanType == ScanType.GARBAGE ) {
            // The danger score is the danger list size plus the other danger count; for example, 0
            // + 1 = 1 still gives DANGER.
            int score = ScanManager.getInstance().getDangerList().size() + ScanManager.getInstance().getOtherDangerCount();
            if( score > 0) {
                mScanningTopTitle.setText(R.string.message_top_danger);
                changeSecurityLevel(VirusEntity.SecurityLevel.DANGER, getString(R.string.message_title_danger), score + " " + getString(R.string.message_problems));
                return;
            }
        }

        // The virus stage skips this check, so risks found later cannot lower a DANGER already
        // shown.
        if( scanType == ScanType.PRIVATE || scanType == ScanType.GARBAGE) {
            int score = ScanManager.getInstance().getRiskCount();
            if( score > 0) {
                mScanningTopTitle.setText(R.string.message_top_Risky);
                changeSecurityLevel(VirusEntity.SecurityLevel.RISK, getString(R.string.message_title_risky), score + " " + getString(R.string.message_problems));
                return;
            }
        }

        if( scanType == ScanType.GARBAGE) {
            // With isSave true, the garbage stage records the scan time here as well as in
            // onJunkScanFinished.
            if(isSave)
                AppSettings.getInstance().setLong("LAST_SCAN_TIME", System.currentTimeMillis());
            // Any junk left (size above 0) gives the optimizable title; none gives the secure
            // title. Both show the protected message.
            if(ScanManager.getInstance().getTotalGarbageSize()>0) {
                mScanningTopTitle.setText(R.string.message_top_optimizable);
                changeSecurityLevel(VirusEntity.SecurityLevel.SAFETY, getString(R.string.message_title_optimizable), getString(R.string.message_protected));
            }
            else {
                mScanningTopTitle.setText(R.string.message_top_secure);
                changeSecurityLevel(VirusEntity.SecurityLevel.SAFETY, getString(R.string.message_title_secure), getString(R.string.message_protected));
            }
        }
    }

    /**
     * Every level switch goes through here. It updates both texts, records mCurrentLevel, then
     * animates the colour from the previous level to the new one.
     */
    private void changeSecurityLevel(VirusEntity.SecurityLevel level, String title, String message) {
        mScanResultTitle.setText(title);
        mScanResultMessage.setText(message);

        // The old level is read before mCurrentLevel is overwritten, because changeTheme needs
        // both levels.
        VirusEntity.SecurityLevel oldLevel = mCurrentLevel;
        mCurrentLevel = level;
        changeTheme(oldLevel, level);
    }

    /**
     * Picks the level shown on the home screen before any scan in this session. It is RISK before
     * the first scan, DANGER if the stored key says DANGER, RISK if the last scan is missing or 12
     * or more hours old or the key says RISK, and SAFETY otherwise.
     */
    private VirusEntity.SecurityLevel calcInitSecurityLevel(){
        VirusEntity.SecurityLevel level = VirusEntity.SecurityLevel.DANGER;
        if (AppSettings.getInstance().isFirstScan()) {
            level = VirusEntity.SecurityLevel.RISK;
        } else if (ScanManager.getInstance().getSecurityLevelKey().equals("" + VirusEntity.SecurityLevel.DANGER)) {
            level = VirusEntity.SecurityLevel.DANGER;
        } else {
            // A time of 0 means no scan time has ever been saved.
            long lastScanTime = AppSettings.getInstance().getLongValue("LAST_SCAN_TIME", 0L);
            if (lastScanTime == 0) {
                level = VirusEntity.SecurityLevel.RISK;
            } else if ((System.currentTimeMillis() - lastScanTime) >= 86400000L) {
                level = VirusEntity.SecurityLevel.RISK;
            } else if ((System.currentTimeMillis() - lastScanTime) >= 43200000L) {
                level = VirusEntity.SecurityLevel.RISK;
            } else if (ScanManager.getInstance().getSecurityLevelKey().equals("" + VirusEntity.SecurityLevel.RISK)) {
                level = VirusEntity.SecurityLevel.RISK;
            } else if (ScanManager.getInstance().getSecurityLevelKey().equals("" + VirusEntity.SecurityLevel.OPTIMIZABLE)) {
                level = VirusEntity.SecurityLevel.SAFETY;
            } else {
                level = VirusEntity.SecurityLevel.SAFETY;
            }
        }
        return level;
    }

    /**
     * Returns the localized title for a level, or "Unknown" for a level with no case.
     */
    private String getSecurityLevelTitle(VirusEntity.SecurityLevel level){
        String title = "Unknown";
        switch (level){
            case SAFETY:
                title = getString(R.string.message_title_secure);
                break;
            case OPTIMIZABLE:
                title = getString(R.string.message_title_optimizable);
                break;
            case RISK:
                title = getString(R.string.message_title_risky);
                break;
            case DANGER:
                title = getString(R.string.message_title_danger);
                break;
        }

        return title;
    }
    /**
     * The level alone cannot tell optimizable from secure, because calcInitSecurityLevel maps both
     * to SAFETY. The stored key is checked again to choose the title.
     */
    private String calcInitSecurityLevelTitle(){
        String title = "Unknown";
        VirusEntity.SecurityLevel level = calcInitSecurityLevel();
        if( level != VirusEntity.SecurityLevel.SAFETY) {
            title =  getSecurityLevelTitle(level);
        } else {
            if( ScanManager.getInstance().getSecurityLevelKey().equals("" + VirusEntity.SecurityLevel.OPTIMIZABLE)) {
                title = getString(R.string.message_title_optimizable);
            } else {
                title = getString(R.string.message_title_secure);
            }
        }
        return title;
    }

    /**
     * Builds the message under the title. DANGER shows the problem count. RISK shows how stale the
     * last scan is, or the count if the scan is recent. SAFETY shows the protected text.
     */
    private String calcInitSecurityLevelMessage(){
        String message = "Unknown";
        VirusEntity.SecurityLevel level = calcInitSecurityLevel();
        // Only counts above 1 use the plural string; a score of 0 or 1 uses the singular one.
        int score = ScanManager.getInstance().getProblemCount();

        if (level == VirusEntity.SecurityLevel.DANGER) {
            message = score > 1 ? (score + " " + getString(R.string.message_problems)) : (score + " " + getString(R.string.message_problem));
        } else if (level == VirusEntity.SecurityLevel.RISK) {
            // Uses the same time thresholds as calcInitSecurityLevel. A scan 30 hours old gets the
            // one-day text, and one 15 hours old gets the 12-hour text.
            long lastScanTime = AppSettings.getInstance().getLongValue("LAST_SCAN_TIME", 0L);
            if (lastScanTime == 0) {
                message = getString(R.string.message_never);
            } else if ((System.currentTimeMillis() - lastScanTime) >= 86400000L) {
                message = getString(R.string.message_day);
            } else if ((System.currentTimeMillis() - lastScanTime) >= 43200000L) {
                message = getString(R.string.message_tiem_12);
            } else {
                message = score > 1 ? (score + " " + getString(R.string.message_problems)) : (score + " " + getString(R.string.message_problem));
            }
        } else if (level == VirusEntity.SecurityLevel.SAFETY) {
            message = getString(R.string.message_protected);
        } else {
            message = getString(R.string.message_protected);
        }
        return message;
    }

    /**
     * Recomputes the stored level, title and message and applies them. It runs at start-up, after
     * a scan stops and when a HandleDatas event arrives.
     */
    public void initSecurityLevel(){
        changeSecurityLevel(calcInitSecurityLevel(), calcInitSecurityLevelTitle(), calcInitSecurityLevelMessage());
    }
    /**
     * SAFETY and OPTIMIZABLE share blue, RISK is yellow, DANGER is red, and anything else falls
     * back to blue.
     */
    private int getSecurityLevelColor(VirusEntity.SecurityLevel level) {
        int color = Color.TRANSPARENT;
        Resources resources = getResources();
        switch (level) {
            case SAFETY:
                color = resources.getColor(R.color.blue_main);
                break;
            case OPTIMIZABLE:
                color = resources.getColor(R.color.blue_main);
                break;
            case RISK:
                color = resources.getColor(R.color.yellow_main);
                break;
            case DANGER:
                color = resources.getColor(R.color.red_main);
                break;
            default:
                color = resources.getColor(R.color.blue_main);
                break;
        }

        return color ;
    }

    /**
     * Background gradient per level, with blue as the fallback.
     */
    private int getSecurityLevelBgDrawableId(VirusEntity.SecurityLevel level) {
        int drawableId = R.drawable.blue_gradient;
        switch (level) {
            case SAFETY:
            case OPTIMIZABLE:
                break;
            case RISK:
                drawableId = R.drawable.yellow_gradient;
                break;
            case DANGER:
                drawableId = R.drawable.red_gradient;
                break;
            default:
                break;
        }
        return drawableId;
    }

    /**
     * Status icon per level, with the secure icon as the fallback.
     */
    private int getSecurityLevelIcon(VirusEntity.SecurityLevel level) {
        int drawableId = R.drawable.icon_secure;
        switch (level) {
            case SAFETY:
            case OPTIMIZABLE:
                break;
            case RISK:
                drawableId = R.drawable.icon_risk;
                break;
            case DANGER:
                drawableId = R.drawable.icon_danger;
                break;
            default:
                break;
        }

        return drawableId;
    }

    /**
     * Applies the new level's colour to the content root, either instantly on the first call or as
     * a 1 s colour fade afterwards.
     */
    public void changeTheme(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel newLevel) {
        int oldColor = getSecurityLevelColor(oldLevel);
        int newColor = getSecurityLevelColor(newLevel);
        getSecurityLevelIcon(newLevel);
        log.debug("changeTheme from:" + Integer.toHexString(oldColor) + " to:" + Integer.toHexString(newColor));
        changeScanColor(newColor);
        if(VirusEntity.SecurityLevel.SAFETY == newLevel) {

        }
        switch (newLevel) {
            default:
                // The first call jumps straight to the new colour instead of fading from the
                // placeholder starting level.
                if( mIsFirstTimeChangeColor) {
                    mIsFirstTimeChangeColor = false;
                    updateBackgroundColor();
                    changeScanningColor(newColor);
                } else {
                    // Moving between two levels that share a colour, such as SAFETY and
                    // OPTIMIZABLE, leaves the background as it is.
                    if(oldColor == newColor) break;
                    // ArgbEvaluator blends each channel; each frame passes the blended colour to
                    // changeScanningColor.
                    ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), oldColor, newColor);
                    if(-oldColor != -newColor) {
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (Integer) animation.getAnimatedValue();
                                changeScanningColor(value);
                            }
                        });
                        animator.setDuration(1000);
                        animator.start();
                    }
                }
                break;
        }
    }
    public void updateBackgroundColor() {

    }

    /**
     * A shake that goes 0, +w, -w, 0 in 100 ms and repeats forever. It stops only when cancelled.
     */
    ValueAnimator createScanningShakeAnimator(View scanningPanel) {
        int width = (int) getResources().getDimension(R.dimen.shake_width);

        ValueAnimator animator = AlphaAnimatorFactory.translateXKeyframes(100L, new float[] {0f, width, -width, 0f}, scanningPanel);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * Each stage icon gets its own shaker, so cancelling one stage leaves the others untouched.
     */
    public void initScanningShakeAnimator() {
        mScanningAnimatorShakingVirus = createScanningShakeAnimator(mScanningVirusImage);
        mScanningAnimatorShakingPrivacy = createScanningShakeAnimator(mScanningPrivacyImage);
        mScanningAnimatorShakingGarbage = createScanningShakeAnimator(mScanningGarbageImage);
    }

    /**
     * Opens the scan result screen with no transition animation, tagging it as a security scan and
     * naming where the scan came from.
     */
    private void openResultActivity() {
        if (mInterruptDialog != null)
            mInterruptDialog.dismiss();
        Intent resultIntent = new Intent(this, ScanResultActivity.class);
        resultIntent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);

        // The source id defaults to "home" when nothing set one.
        if (sourceFromId == -1)
            sourceFromId = Constant.ProcessKey.ProcessTypeFromSource.fromhome;
        resultIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        startActivity(resultIntent);

        overridePendingTransition(0, 0);
    }

    private void onHideFragment() {
        mSlidingUpPanel.setAlpha(1.0f);
    }

    /**
     * Last background step applied in onPanelSlide. It starts at 0 and is compared before each
     * repaint.
     */
    private int slideStep;

    /**
     * Created once and reused; later calls only reset and restart it.
     */
    ScaleAnimation mScanPreAnimation;
    /**
     * Pulses the main circle from 1.0 to 1.05 around its centre for 400 ms, played twice. The
     * repeat posts scaleSecondRunnable 300 ms later, which keeps the idle loop going.
     */
    void scaleScanView(boolean b) {
        // reset and cancel before starting again, so a half-finished pulse restarts from scale 1.
        if (mScanPreAnimation != null) {
            mScanPreAnimation.reset();
            mScanPreAnimation.cancel();
            mScanImageCircle.startAnimation(mScanPreAnimation);
        }else{

            mScanPreAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mScanPreAnimation.setDuration(400);
            mScanPreAnimation.setRepeatMode(Animation.RESTART);
            mScanPreAnimation.setRepeatCount(1);
            mScanPreAnimation.setInterpolator(new AccelerateInterpolator());
            mScanPreAnimation.setFillEnabled(false);

            mScanPreAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // The repeat event is the point in the pulse at which the second ring is
                    // scheduled.
                    mHandler.postDelayed(scaleSecondRunnable, 300);
                }
            });

            mScanImageCircle.startAnimation(mScanPreAnimation);
        }
    }

    /**
     * The outer ring's set, built once and reused like mScanPreAnimation.
     */
    AnimationSet secondScanSet;
    /**
     * Second step of the idle loop. The outer half ring grows to 1.5 times and fades to 0.3 over
     * 800 ms. When it ends, prepareRunnable is posted 200 ms later, which starts the loop again.
     */
    void scaleSecondView() {
        if(secondScanSet != null){
            secondScanSet.reset();
            secondScanSet.cancel();
            mScanImageCircleHalf1.startAnimation(secondScanSet);
        }else{
            // Passing true makes the children share the set's interpolator.
            secondScanSet = new AnimationSet(true);
            final AlphaAnimation animationA = new AlphaAnimation(1.0f, 0.3f);
            animationA.setInterpolator(new LinearInterpolator());//匀速的渐变，
            animationA.setDuration(800);
            animationA.setFillAfter(false);

            ScaleAnimation animationB = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationB.setDuration(800);
            animationB.setFillEnabled(false);
            animationB.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // This closes the loop back to prepareAnimator. startScan and
                    // startPrepareAnimator remove this runnable to stop or restart the loop.
                    mHandler.postDelayed(prepareRunnable, 200);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            secondScanSet.addAnimation(animationB);
            secondScanSet.addAnimation(animationA);
            mScanImageCircleHalf1.startAnimation(secondScanSet);
        }
    }

    /**
     * The inner ring's set, built once and reused.
     */
    AnimationSet firstScanSet;
    /**
     * First step of the idle loop. The inner half ring grows and fades just like the outer one,
     * and its start triggers the main circle pulse.
     */
    void scaleFirstScanView() {
        if(firstScanSet != null){
            firstScanSet.reset();
            firstScanSet.cancel();
            mScanImageCircleHalf.startAnimation(firstScanSet);
        }else{
            firstScanSet = new AnimationSet(true);
            final AlphaAnimation animationA = new AlphaAnimation(1.0f, 0.3f);
            animationA.setInterpolator(new LinearInterpolator());//匀速的渐变，
            animationA.setDuration(800);
            animationA.setFillAfter(false);

            ScaleAnimation animationB = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationB.setDuration(800);
            animationB.setFillEnabled(false);
            animationB.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The main circle pulse starts together with the inner ring, so both move in
                    // step.
                    scaleScanView(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            firstScanSet.addAnimation(animationB);
            firstScanSet.addAnimation(animationA);
            mScanImageCircleHalf.startAnimation(firstScanSet);
        }
    }

    /**
     * Entry point of one pulse cycle. It first drops any queued restart so that only this cycle is
     * running.
     */
    private void prepareAnimator() {
        mHandler.removeCallbacks(prepareRunnable);
        scaleFirstScanView();
    }

    /**
     * Restarts the idle loop from scratch. It cancels the ring sets if they exist, clears both
     * pending runnables, shows and fades in the circle, title and message over 300 ms, and then
     * begins a new cycle.
     */
    private void startPrepareAnimator(){
        if(secondScanSet != null) {
            firstScanSet.cancel();
            secondScanSet.cancel();
        }
        mHandler.removeCallbacks(prepareRunnable);
        mHandler.removeCallbacks(scaleSecondRunnable);

        // The visibility step must come first. Otherwise views left GONE by startScan would fade
        // in without being shown.
        AlphaAnimatorFactory.visibilityStep(View.VISIBLE, mScanImageCircle, mScanResultTitle, mScanResultMessage);
        AlphaAnimatorFactory.fadeAlpha(300L, 0f, 1f, mScanImageCircle, mScanResultTitle, mScanResultMessage);
        prepareAnimator();
    }

    private void changeScanColor(int color) {
        log.debug("changeScanColor color:" +Integer.toHexString(color));
    }

    private void changeScanningColor(int color) {
        log.debug("changeScanningColor color:" +Integer.toHexString(color));
        mContentRoot.setBackgroundColor(color);
    }

    /**
     * Returns the scanning panel to its before-scan state. All three stages are dimmed to 0.2 with
     * a count of 0, numbers are hidden and icons are at full size, the progress visuals are
     * transparent and the bar is at 0.
     */
    private void initScanning() {
        mScanningVirusLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        mScanningVirusPanel.setAlpha(0.2f);
        mScanningVirusText.setText("0");
        mScanningPrivacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        mScanningPrivacyPanel.setAlpha(0.2f);
        mScanningPrivacyText.setText("0");
        mScanningGarbageLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        mScanningGarbagePanel.setAlpha(0.2f);
        mScanningGarbageText.setText("0");
        mScanningTopTitle.setText(R.string.message_top_scanning);
        mScanningProgressStage.setImageResource(R.drawable.icon_virus);
        mScanningProgressMessage.setText(R.string.message_scanning_risks);

        // Numbers stay hidden until buildStageAnimator shows and fades them in.
        AlphaAnimatorFactory.setVisibility(View.GONE, mScanningVirusText, mScanningPrivacyText, mScanningGarbageText, mScanningGarbageUnit);
        AlphaAnimatorFactory.setVisibility(View.VISIBLE, mScanningVirusImage, mScanningPrivacyImage, mScanningGarbageImage);

        AlphaAnimatorFactory.setAlpha(1f, mScanningVirusImage, mScanningPrivacyImage, mScanningGarbageImage);
        AlphaAnimatorFactory.setScale(1f, mScanningVirusText, mScanningPrivacyText, mScanningGarbageText, mScanningGarbageUnit);
        AlphaAnimatorFactory.setScale(1f, mScanningVirusImage, mScanningPrivacyImage, mScanningGarbageImage);

        // The swipe, stage icon and ring start transparent and are faded in by the panel animator
        // and showStageView.
        AlphaAnimatorFactory.setAlpha(0f, mScanningProgressImage, mScanningProgressStage, mScanningProgressRing);
        AlphaAnimatorFactory.setScale(1f, mScanningProgressRing);
        mScanningProgress.setProgress(0);
    }

    /**
     * Used by the junk-stage end action and by the back key to tell whether a scan is still on
     * screen.
     */
    private boolean isScanningShowing() {
        if( mScanningPanel.getVisibility() == View.VISIBLE) return true;
        return false;
    }

    /**
     * Set by startScan and cleared by stopScan. doSplashAd checks it to skip the splash during a
     * scan.
     */
    boolean isScanning = false;

    /**
     * Starts a scan. It stops the idle loop, resets the scan state, locks the drawer, resets the
     * scanning views and hides the card panel. Then it fades out the home views, fades in the
     * scanning panel, and only then registers for stage callbacks.
     */
    public void startScan() {
        ALog.d("BaseActivity", Log.VERBOSE, "startScan");


        // The sets exist only after at least one pulse cycle has run.
        if(secondScanSet != null) {
            firstScanSet.cancel();
            secondScanSet.cancel();
        }

        mHandler.removeCallbacks(prepareRunnable);
        mHandler.removeCallbacks(scaleSecondRunnable);

        mScanInfo = new ScanInfo();
        mScanInfo.setFirstScanFlag(AppSettings.getInstance().isFirstScan() ? "1" : "0");
        mScanStartTime = System.currentTimeMillis();
        // The ScanManager state is reset before the listener is registered, so earlier results
        // cannot leak into this scan's callbacks.
        ScanManager.getInstance().reset();
        isScanning = true;
        // The drawer stays closed and cannot be opened during a scan; stopScan unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initScanning();

        // Any spinner left from an earlier scan is cancelled before a new one replaces it.
        AlphaAnimatorFactory.cancelAll(mScanningAnimatorProgress);
        mScanningAnimatorProgress = AlphaAnimatorFactory.rotate(400L, new float[] {200f, 200f}, mScanningProgressImage);
        mScanningAnimatorProgress.setRepeatCount(ValueAnimator.INFINITE);
        mScanningAnimatorProgress.setRepeatMode(ValueAnimator.RESTART);

        // Slide dimming and logging are turned off, then the card panel is hidden.
        mIsChangeSlidBg = false;
        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mScanningProgress.setVisibility(View.VISIBLE);

        // Built here but started only in the fade-out's end listener, after the scanning views
        // have been made visible with alpha 0.
        final ValueAnimator panelAnimator = AlphaAnimatorFactory.alphaKeyframes(
                400L,
                new float[]{0, 1},
                mScanningPanel, mScanningTopPanel, mScanningProgressImage,
                mScanningProgress
        );
        // Runs over 400 ms with deceleration. The home views fade from 1 to 0 while the scanning
        // bottom and top panels step through 0.1, 0.6 and 1.
        AnimatorSet animator = AlphaAnimatorFactory.together(
                AlphaAnimatorFactory.alphaKeyframes(
                        400L, new float[]{1f, 0f},
                        mToolbarTop, mScanPanel, mScanResultTitle, mScanResultMessage
                ),
                AlphaAnimatorFactory.alphaKeyframes(
                        400L, new float[]{0.1f, 0.6f, 1f, 1f},
                        mScanningBottomPanel, mScanningTopPanel
                )
        );

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The home views are removed from layout once they are transparent.
                AlphaAnimatorFactory.visibilityStep(View.GONE,
                        mToolbarTop, mScanPanel, mScanResultTitle, mScanResultMessage
                ).start();

                mScanningTopPanel.setVisibility(View.VISIBLE);
                mToolbar.setNavigationIcon(R.drawable.back);
                mToolbarTop.setVisibility(View.GONE);
                mScanningPanel.setVisibility(View.VISIBLE);

                // Alpha is forced to 0 just before the fade-in. Otherwise the panels would flash
                // at full opacity for one frame after becoming visible.
                mScanningPanel.setAlpha(0);
                mScanningTopPanel.setAlpha(0);
                panelAnimator.start();
                // The bar sweeps 0 to 100 over 500 ms, and the spinner starts 200 ms later and
                // repeats until cancelled.
                ValueAnimator val = AlphaAnimatorFactory.animateProgress(500L, new int[] {0, 100}, mScanningProgress);
                val.start();
                mScanningAnimatorProgress.setStartDelay(200L);
                mScanningAnimatorProgress.start();

                // Registering only here means no stage animation can start while the home views
                // are still fading out.
                ScanManager.getInstance().addStageListener(mOnStageChange);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400L);
        animator.start();
    }

    /**
     * Ends a scan, whether finished or interrupted. It removes the back arrow, restores the home
     * circle alphas, unlocks the drawer, collapses the card panel, fades the home views back in
     * and cancels every scan animator.
     */
    public void stopScan() {
        mToolbar.setNavigationIcon(null);
        isScanning = false;
        mScanImage.setAlpha(1.0f);
        mScanImageCircle.setAlpha(1.0f);
        mScanImageCircleHalf.setAlpha(1.0f);
        mScanImageCircleHalf1.setAlpha(1.0f);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ALog.d("ScoreManager", Log.INFO, "rescan3" + mSlidingUpPanel.getPanelState());
        // The panel goes from HIDDEN back to COLLAPSED. The log lines on either side record its
        // state before and after.
        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        ALog.d("ScoreManager", Log.INFO, "rescan4" + mSlidingUpPanel.getPanelState());
        // Re-enabled before the panel animates, so later slides darken the background again.
        mIsChangeSlidBg = true;
        // The level and theme are recomputed only after the home views have faded in.
        AlphaAnimatorFactory.sequence(
                AlphaAnimatorFactory.visibilityStep(View.VISIBLE, mToolbarTop, mScanPanel, mScanResultTitle, mScanResultMessage),
                AlphaAnimatorFactory.visibilityStep(View.INVISIBLE, mScanningTopPanel, mScanningPanel),
                AlphaAnimatorFactory.alphaTo(200L, 1f, mToolbarTop, mScanPanel, mScanResultTitle, mScanResultMessage),
                AlphaAnimatorFactory.runAction(new Runnable() {
                    @Override
                    public void run() {
                        initSecurityLevel();
                        updateBackgroundColor();
                    }
                })
        ).start();
        // Marks the ScanManager run as finished even when stopScan was reached through the
        // interrupt dialog.
        ScanManager.getInstance().setFinished(true);
        updateBackgroundColor();

        // Cancels all three shakers and the spinner, so none keeps running into the home screen.
        AlphaAnimatorFactory.cancelAll(
                mScanningAnimatorShakingVirus,
                mScanningAnimatorShakingPrivacy,
                mScanningAnimatorShakingGarbage,
                mScanningAnimatorProgress
        );
    }

    /**
     * An open drawer on the right is closed first; otherwise the default back handling runs. Back
     * key presses handled by onKeyDown return true before reaching here.
     */
    @Override
    public void onBackPressed() {

        if( mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * All three scan triggers call startScan. The logged value is 0 for the scan circle and 1 for
     * the title or message.
     */
    @Override public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_scan:
                EventLogger.getInstance().logEvent("app_scan_click", 0);
                startScan();
                break;
            case R.id.tv_title:
            case R.id.rl_title:
            case R.id.tv_message:
                startScan();
                EventLogger.getInstance().logEvent("app_scan_click", 1);
                break;
            case R.id.rl_menu:
                mDrawerLayout.openDrawer(Gravity.END);
                EventLogger.getInstance().logEvent("app_drawer", "click");
                break;
            default:
                break;
        }
    }

    /**
     * Handles drawer item taps. Most items log a navigation code and open a feature screen. Some
     * open a result screen instead when the feature ran recently. The drawer is closed after any
     * item.
     */
    @Override
    public void onclick(UIBean.NavigateItemType type) {
        switch (type) {
            case Booster:
                StatsReporter.reportNavigate("1");
                // With no junk to clean, the result screen is opened directly with a cleaned size
                // of 0.
                if (CleanSpaceManager.getInstance().hasJunk()) {
                    Intent intent = new Intent(this, JunkCleanActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                    startActivity(intent);
                  overridePendingTransition(0,0);
                }
                break;
            case SCAN:
                startScan();
                break;
            case PhoneBooster:
                StatsReporter.reportNavigate("2");
                // Five-minute cool-down. If the last boost was 2 minutes ago, 120,000 ≤ 300,000,
                // so the result screen opens with zero values instead of a new boost.
                if (System.currentTimeMillis() - AppSettings.getInstance().getLongValue("PHONE_BOOST_LAST_TIME", 0l) > 5 * 60 * 1000) {
                    Intent intent = new Intent(this, PhoneBoostActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
                    intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                    intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                    startActivity(intent);
                  overridePendingTransition(0,0);
                }
                break;
            case Batter:
                StatsReporter.reportNavigate("3");
                // Three-minute cool-down. Within it, the result screen gets the battery save time
                // as hour and minute (the first two entries of getSaveTimes) plus the phone, Wi-Fi
                // and video on-time flags.
                if (System.currentTimeMillis() - AppSettings.getInstance().getLongValue("Battery_LAST_TIME", 0l) > 180 * 1000) {
                    Intent intent = new Intent(this, BatterySaverActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    List<Integer> times = BatteryUtil.getSaveTimes(this);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
                    intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
                    intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, times.get(0));
                    intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, times.get(1));
                    intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtil.isPhoneTimeOn(this));
                    intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtil.isWifiTimeOn(this));
                    intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtil.isVideoTimeOn(this));
                    startActivity(intent);
                  overridePendingTransition(0,0);
                }
                break;
            case SdScan:
                StatsReporter.reportNavigate("5");
                Intent intent = new Intent(this, DeepScannerActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                startActivity(intent);
                break;
            case Update:
                StatsReporter.reportNavigate("6");
                // When an update exists, the new version is stored and the drawer is refreshed
                // before the store page opens. Otherwise a long toast is shown at the bottom.
                if (UpgradeManager.getInstance(this).hasUpdate()) {
                    AppSettings.getInstance().setAppNeedUpdateVersion(UpgradeManager.getInstance(this).getNewVersion());
                    if (mNavigationView != null) {
                        mNavigationView.refresh();
                    }
                    RateHelper.openStore(this, MyApp.getInstance().getPackageName());
                } else {
                    Toast toast=Toast.makeText(this, getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM,0,30);
                    toast.show();
                }
                break;
            case APPLOCKER:
                StatsReporter.reportNavigate("0");
                AppSettings.getInstance().setAppLockClickState(true);
                Intent appLockerIntent = new Intent(this, AppLockerActivity.class);
                appLockerIntent.putExtra(Constant.ProcessKey.ProcessTypeSource,Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                startActivity(appLockerIntent);
                break;
            case FeedBack:
                StatsReporter.reportNavigate("8");
                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case Setting:
                StatsReporter.reportNavigate("10");
                Intent settingIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingIntent);
                break;
            case Share:
                StatsReporter.reportNavigate("9");
                AppUtils.share(this,PageTracker.getInstance().getResourceLoader().getImagePath("share_app.png"),"","title","subject",getString(R.string.share_title));
                break;
            // If notification access is off, the settings page is opened; otherwise the cleaner is
            // launched with ResultSafetyActivity as its result screen.
            case NOTIFICATION_CLEANER:
                if (NotificationCleanerUtil.isEnabled(this) == false){
                    NotificationCleanerUtil.openSettings(this);
                }else{
                    if( NotificationCleanerUtil.launch(MyApp.getContext(), Constant.ProcessKey.ProcessTypeFromSource.fromsidebar, ResultSafetyActivity.class.getName()) ) {
                    }
                }
                break;
            case OneTap:
                OneTapManager.getInstance().start(MyApp.getContext(), "MAIN");
                break;
            case Privacy:
                startActivity(new Intent(this, PrivacyListActivity.class));
                // This event collapses an expanded card panel through
                // onEventMainThread(EmptyHolder).
                EventBus.getDefault().post(new Containers.EmptyHolder());
                break;
            case CPUCOOL:
                StatsReporter.reportNavigate("11");
                // Same five-minute cool-down as the phone booster. Inside it, the result screen
                // gets the current CPU temperature and a drop of 0.
                if (System.currentTimeMillis() - AppSettings.getInstance().getLongValue("CPU_COOLER_LAST_TIME", 0l) > 5 * 60 * 1000) {
                    Intent coolerIntent = new Intent(this, CpuCoolActivity.class);
                    coolerIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    startActivity(coolerIntent);
                } else {
                    Intent coolerIntent = new Intent(this, ResultSafetyActivity.class);
                    coolerIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    coolerIntent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
                    coolerIntent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuTempReader.getTemp());
                    coolerIntent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                    coolerIntent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
                    startActivity(coolerIntent);
                  overridePendingTransition(0,0);
                }
                break;
            case WIFI:
                startActivity(new Intent(this, AllCheckActivity.class));
                break;
            case Monitor:
                startActivity(new Intent(this, ProcessInfoActivity.class));
                EventBus.getDefault().post(new Containers.EmptyHolder());
                break;
            case ALBUM:
                Intent appLocker = new Intent(this, AppLockerActivity.class);
                appLocker.putExtra(com.lorbevik.applock.constant.Constant.KEY_OPEN_TARGET, com.lorbevik.applock.constant.Constant.OPEN_TARGET_ALBUM);
                startActivity(appLocker);
                break;
            default:
                break;
        }
        // Runs after every item, including unknown ones, so the drawer never stays open behind the
        // new screen.
        mDrawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Gives the navigation fragment the level currently shown on the home screen.
     */
    @Override
    public VirusEntity.SecurityLevel getSecucityLevel() {
        return mCurrentLevel;
    }

    /**
     * Called by EventBus on the main thread; it reapplies the stored level after scan results are
     * handled elsewhere.
     */
    public void onEventMainThread(ScanResultEvent.HandleDatas datas) {
        initSecurityLevel();
    }

    /**
     * Resets the card panel to full opacity when a finished process posts this event.
     */
    public void onEventMainThread(ScanResultEvent.ProcessFinishedChangeBackground event) {
        onHideFragment();
    }

    public void onEventMainThread(ScanResultEvent.UpdateHomeCardEvent event) {
    }


    public void onEventMainThread(EventBusEvent.CloseScreenAd closeScreenAd) {
    }

    /**
     * Collapses only an expanded panel, re-enables slide dimming and scrolls the card list back to
     * its first item.
     */
    public void onEventMainThread(Containers.EmptyHolder holder) {
        if (mSlidingUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            mIsChangeSlidBg = true;
            mCards.setSelection(0);
        }
    }

    /**
     * A relaunch while this activity is on top goes through the same intent handling as onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleMainIntent(intent);
    }

    /**
     * Shows the app-lock tip only when AppUtils allows it. Both answers record the show time, and
     * "yes" also sets the click state and opens the app locker tagged as coming from the tip.
     */
    private void tryShowLockerDialog() {
        if (!AppUtils.shouldShowLockerTip(this)) return;

        StatsReporter.reportLockerTip("0");

        GoAppLockTipDialog dialog = new GoAppLockTipDialog(this, new GoAppLockTipDialog.OnContinueListener() {
            @Override
            public void onYes() {
                StatsReporter.reportLockerTipAction("1");
                AppSettings.getInstance().setApplockTipDialogLastShowTime(System.currentTimeMillis());
                AppSettings.getInstance().setAppLockClickState(true);
                Intent appLockerIntent = new Intent(MainActivity.this, AppLockerActivity.class);
                appLockerIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeTipDilog);
                startActivity(appLockerIntent);
            }

            @Override
            public void onNo() {
                StatsReporter.reportLockerTipAction("0");
                AppSettings.getInstance().setApplockTipDialogLastShowTime(System.currentTimeMillis());
            }
        });
        dialog.show();
    }

    /**
     * Handles the code-3 request on API 23 and higher. Any permission that was denied with its
     * rationale no longer shown clears the stored camera flag. Once every permission is held, the
     * post-grant work runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if( requestCode == 3) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (grantResults != null && grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED &&
                                !PermissionUtil.shouldShowRationale(this, permissions[i])) {
                            AppSettings.getInstance().setCameraPermission(false);
                        }
                    }

                    if( PermissionUtil.hasAllPermissions(this) ) {
                        actionAfterGrantPermission();
                    }
                }
            }
        }
    }

    /**
     * Adds a full-screen translucent guide view as a window overlay. It uses the toast type on
     * KitKat and later and the system alert type on older versions. The view removes itself from
     * the window when its dismiss listener fires.
     */
    public static void initPermissionGuideView(Context context) {

        final WindowManager window = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        final PermissonGrantView view = new PermissonGrantView(context);
        view.setOnPopViewDimissListener(new PermissonGrantView.OnPopViewDismssListener() {
            @Override
            public void dismiss() {
                window.removeView(view);
            }
        });
        window.addView(view, params);
    }

    /**
     * With the camera flag cleared, it asks through PermissionUtil and shows the overlay guide 500
     * ms later; otherwise it requests the camera permission directly with code 3.
     */
    private void initPermission(){
        if( !AppSettings.getInstance().isCameraPermission()) {
            PermissionUtil.requestPermission(this);

            android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPermissionGuideView(MainActivity.this);
                }
            }, 500);
        } else {
            PermissionUtil.requestPermissions(this, new String[] {"android.permission.CAMERA"}, 3);
        }
    }

    /**
     * Code 2 is treated as the return from a permission screen. The post-grant work runs only if
     * every permission is now held.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( requestCode == 2) {
            if( PermissionUtil.hasAllPermissions(this)) {
                actionAfterGrantPermission();
            }
        }
    }

    /**
     * Starts the background service and then sets the icon path. An exception in either step is
     * caught and ignored, so if the first step throws, the second is skipped.
     */
    void actionAfterGrantPermission() {
        try {
            ServiceLauncher.getInstance(MyApp.getContext()).startService();

            AppUtils.setIconPath(MyApp.getContext(), AppUtils.getIconPath());
        } catch (Exception e) {
        }
    }

    /**
     * Date-only pattern for the first-scan date, e.g. "2024-01-31"-style strings with year, month
     * and day.
     */
    private static final DateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Applies launch intent actions. Every launch clears the persistent state if the source is the
     * persistent push and records a home open. The string extra then picks a score dialog, a
     * delayed rescan, or nothing.
     */
    private void handleMainIntent(Intent intent) {

        if(sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.persistPush)
        {
            AppUtils.setPersistent(this, false);
        }
        AppSettings.getInstance().setAppOpenHome();

        // The source and home-open steps above run even when the intent or its type is missing.
        if (intent == null) return;
        final String type = intent.getStringExtra(Constant.IntentAction.INTNT_TYPE);
        if (TextUtils.isEmpty(type)) return;

        if (type.equals("com.antivirus.booster.smart.security.INTNT_TYPE_SCORE_DIALOG")) {
            int score = intent.getIntExtra("com.antivirus.booster.smart.security.PARAMS_QUESTION_NUM", 0);
            // A score of 0 or less skips rating and may offer the app-lock tip instead.
            if (score <= 0) {
                tryShowLockerDialog();
            } else  {
                // The first-scan date is written only while it is still empty, so later scores
                // keep the original date.
                if ( TextUtils.isEmpty(SpHelper.getString(MyApp.getContext(), "FIRST_SCAN_TIME", ""))){
                    SpHelper.setString(MyApp.getContext(), "FIRST_SCAN_TIME", sDateFormat.format(new Date()));
                    ALog.d("ScoreManager", Log.INFO, "记录首次扫描时间点 ："+ sDateFormat.format(new Date()) );
                }

                // Only one prompt is shown: the rating dialog if ScoreManager wants it, otherwise
                // the app-lock tip.
                if (ScoreManager.getInstance(this).shouldShowScore()) {
                    ScoreDialog dialog = new ScoreDialog(this);
                    dialog.setScore(score);
                    dialog.show();
                } else {
                    tryShowLockerDialog();
                }
            }
        } else if (type.equals("com.antivirus.booster.smart.security.INTNT_TYPE_RESCAN")) {
            // The 300 ms delay lets the activity finish its start before the scan fades the home
            // views out.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startScan();
                }
            }, 300);
        } else if (type.equals("com.antivirus.booster.smart.security.INTNT_TYPE_OPEN_APPLOCKER")) {
        } else if(type.equals("com.antivirus.booster.smart.security.INTNT_TYPE_OPEN_APPLOCKER_SNOOPER")) {
        }
    }

    private void testNotify() {
        BatteryPushCheck check = new BatteryPushCheck();
        check.check();
    }

    /**
     * Reports the notification-listener status and saves the notification-enabled flag. It clears
     * every handler message so that no delayed step touches destroyed views, unregisters from
     * EventBus, sends the list of shown cards and cancels the scan animators.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        log.debug("onDestroy");
        AdManager.getInstance().setEnabled(true);

        StatsReporter.reportNotifyStatus(NotificationCleanerUtil.isListenerEnabled(this) ? "0":"1");

        PreferenceHelper.getInstance(this).putString("app_nf_open_status", PushDispatcher.isNotificationEnabled(this)?"1":"0");

        AppUtils.cleanup(this);
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // Card impressions gathered by recordShownCards are sent once, here.
        if(mShowAnalyseList.size() > 0) {
            StatsReporter.reportAnalyse(mShowAnalyseList);
        }

        AlphaAnimatorFactory.cancelAll(
                mScanningAnimatorProgress,
                mScanningAnimatorShakingVirus,
                mScanningAnimatorShakingPrivacy,
                mScanningAnimatorShakingGarbage
        );
    }

    /**
     * Time of the last back press that did not exit, used for the two-second double-press check.
     */
    private long mLastBackTime = 0;

    /**
     * Back key. The order is: close the drawer, collapse an expanded card panel, interrupt a
     * running scan, then exit on a second press. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:{
                if( mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                } else {
                    if( mSlidingUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ) {
                        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        mIsChangeSlidBg = true;
                        // break leads to return true, so the back key is consumed and the later
                        // steps are skipped.
                        break;
                    }
                    if(isScanningShowing()) {
                        doStop();
                        break;
                    }
                    // First press at 10,000 ms stores the time. A second press at 11,500 ms is
                    // only 1,500 ms later, so the app exits. A press at 12,500 ms would instead
                    // become the new first press.
                    if(System.currentTimeMillis()-mLastBackTime > 2000) {
                        mLastBackTime = System.currentTimeMillis();
                    } else {
                        // Before exiting, a toast tip is dispatched and the top of the activity
                        // stack is finished along with this activity.
                        PushDispatcher.getInstance(this).dispatch(PushConstants.TipType.TOAST, "PUSH_DAILY_FIRST_EXIST");
                        ActivityStack.getInstance().finishTop();
                        finish();
                    }
                }
                break;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Asks before abandoning a scan. The dialog is created once and reused, and the interrupt is
     * reported only when it is not already showing.
     */
    private void doStop() {
        if( mInterruptDialog == null) {
            mInterruptDialog = new InterruptDialog(this);
        }

        if( !mInterruptDialog.isShowing()) {
            StatsReporter.reportInterrupt();
            mInterruptDialog.setInterruptClickListener(new InterruptDialog.InterruptClickInterface() {
                @Override
                public void onContinue() {
                }

                @Override
                public void cancel() {
                    // Cancelling stops the scan and sends message 1 at once, so the idle pulse
                    // resumes on the home screen.
                    stopScan();
                    mHandler.sendEmptyMessage(1);

                    StatsReporter.reportInterruptCancel();
                }
            }).show();
        }
    }

    /**
     * Backing list shared with the card adapter. The update methods change it in place and pass it
     * back to the adapter.
     */
    private List<BaseHomeCardData> mCardData = new ArrayList<>();
    private HomeCardAdapter.CardListAdapter mCardsAdapter;
    /**
     * Index where the result summary card goes. It is updated to the last share card found, and
     * defaults to 0, the top.
     */
    private int shareCardPosition = 0;
    /**
     * Fills the card list, attaches the adapter to the ListView, and then records the list's
     * resting screen Y.
     */
    private void initHomeCard(){

        initHomeCardData();

        LinearLayoutManager  mLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false ;
            }
        };

        mCardsAdapter = new HomeCardAdapter.CardListAdapter(this,mCardData);

        mCards.setAdapter(mCardsAdapter);

        // The card list's screen Y is read 500 ms later, after layout, and kept in
        // cardListOriginY.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mCards.getLocationOnScreen(location);
                cardListOriginY = location[1];
            }
        }, 500);
    }

    /**
     * Starting card order: blank, function, battery, deep scan, notification cleaner, then score.
     * The update methods below depend on these positions.
     */
    private void initHomeCardData()
    {
        mCardData.add(CardFactory.createBlankCard());
        mCardData.add(CardFactory.createFunctionCard());
        mCardData.add(CardFactory.createBatteryCard((String)null));
        mCardData.add(CardFactory.createDeepScanCard((String) null));
        mCardData.add(CardFactory.createNotificationCleanerCard((String) null));
        mCardData.add(CardFactory.createScoreCard((String) null));
    }

    //首页顶部的share
    private void updateHomeShareCard()
    {
        AppEntity.StatisticResult statisticResult = ScanManager.getInstance().getStatisticResult();

        // The summary card is placed only after a scan has finished at least once; otherwise the
        // adapter just receives the unchanged list.
        if (AppSettings.getInstance().isFirstScan()==false) {  //非首次扫描

            boolean hasShareCard = false;
            // If several share cards exist, shareCardPosition ends on the last one.
            for (int index = 0; index < mCardData.size(); index++) {
                if (mCardData.get(index).getType().equals(BaseHomeCardData.HomeCardType.ShareCard)) {
                    hasShareCard = true;
                    shareCardPosition = index;
                }
            }

            //首页顶部的share
            if (hasShareCard) {
                // An existing share card is replaced in place. With none, the summary is inserted
                // at shareCardPosition, index 0 by default, and every other card moves down one
                // place.
                mCardData.set(shareCardPosition, CardFactory.createResultSummaryCard(statisticResult));
            } else {
                mCardData.add(shareCardPosition, CardFactory.createResultSummaryCard(statisticResult));
            }

        }

        mCardsAdapter.setCardList(mCardData);
    }

    //首页的notification
    private void updateHomeNotificationCard() {
        // When notification access is already on, the notification cleaner card is no longer
        // needed and is removed.
        if (NotificationCleanerUtil.isListenerEnabled(this)){
            int notificationPosition = -1;
            // Both the card type and its general type must match; only the last matching index is
            // removed.
            for(int index = 0;index < mCardData.size(); index++){
                if (mCardData.get(index).getType().equals(BaseHomeCardData.HomeCardType.GeneralCard)) {
                    if (((HomeGeneralCardData)mCardData.get(index)).getGeneralType().equals(HomeGeneralCardData.GeneralCardType.NOTIFICATION_CLEANER)) {
                        notificationPosition = index;
                    }
                }
            }
            if (notificationPosition != -1) {
                mCardData.remove(notificationPosition);
                mCardsAdapter.setCardList(mCardData);
            }
        }
    }

    /**
     * Unique card kinds seen this session, in first-seen order, sent in onDestroy.
     */
    List<LibConstants.AnalyseMainCardEnum> mShowAnalyseList = new ArrayList<LibConstants.AnalyseMainCardEnum>();
    /**
     * Screen Y of the card list, read 500 ms after setup.
     */
    private int cardListOriginY=0;
    /**
     * Marks the cards at the given positions as shown and collects each one's analytics kind. A
     * card already marked shown is skipped, so each card is counted once per session.
     */
    private void recordShownCards(List<Integer>positionList){
        LibConstants.AnalyseMainCardEnum showCard = LibConstants.AnalyseMainCardEnum.NONE;

        for(int index = 0; index < positionList.size(); index++){
            int position = positionList.get(index);
            // Positions must be valid indexes into mCardData.
            if (mCardData.get(position).isShown()){
                continue;
            }
            mCardData.get(position).setShown(true);
            BaseHomeCardData.HomeCardType type = mCardData.get(position).getType();
            switch (type){
                case GeneralCard:
                    HomeGeneralCardData.GeneralCardType generalType = ((HomeGeneralCardData)mCardData.get(position)).getGeneralType();
                    if (generalType == HomeGeneralCardData.GeneralCardType.BATTERY){
                        showCard = LibConstants.AnalyseMainCardEnum.BATTERY;
                    }else if (generalType == HomeGeneralCardData.GeneralCardType.SDSCAN){
                        showCard = LibConstants.AnalyseMainCardEnum.DEEP_SCAN;
                    }else if (generalType == HomeGeneralCardData.GeneralCardType.NOTIFICATION_CLEANER){
                        showCard = LibConstants.AnalyseMainCardEnum.NOTIFICATION_CLEANER;
                    }
                    break;
                case ShareCard:
                    showCard = LibConstants.AnalyseMainCardEnum.SHARE;
                    break;
                case ScoreCard:
                    showCard = LibConstants.AnalyseMainCardEnum.SCORE;
                    break;
                case FunctionCard:
                    showCard = LibConstants.AnalyseMainCardEnum.FUNCTION;
                    break;
                default:
                    break;
            }
            // NONE is never added, and the contains check keeps each kind in the list at most
            // once.
            if(!mShowAnalyseList.contains(showCard) && showCard != LibConstants.AnalyseMainCardEnum.NONE) {
                mShowAnalyseList.add(showCard);
            }
        }
    }
    /**
     * Stage kinds for level evaluation; onScanningSecurityLevelChange acts only on VIRUS, PRIVATE
     * and GARBAGE.
     */
    public enum ScanType
    {
        VIRUS,
        PRIVATE,
        BROWSER,
        CLIPBOARD,
        SDCARD,
        GARBAGE
    };
}
