/*
 * Lets the user pick installed apps to lock, and takes one of two paths depending on whether a
 * password is already set. Without a password, a background scan feeds a recommended list in which
 * up to ten entries are preselected, and confirming it locks the selection and opens password
 * setup. With a password, it opens the lock screen first, then shows grouped app lists under a
 * header of system toggles, where each item can be locked or unlocked. Worker tasks post what
 * codes 0, 1 and 3 to the shared handler, which does the view work on the main thread. It also
 * sends the user to usage access settings, polls every 500 ms until access is granted, and reports
 * statistics when destroyed.
 */
package com.lorbevik.applock.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorbevik.applock.adapter.RecommendAdapter;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.AppEventInfo;
import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.entity.GroupAppInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.push.AppInfoComparator;
import app.push.AppInfoManager;
import app.push.EventTracker;
import app.push.LeaveConfirmDialog;
import app.push.LockGroupAdapter;
import app.push.LockServiceManager;
import app.push.LockStatReporter;
import app.push.LockerEnvironment;
import app.push.LogUtil;
import app.push.PermissionUtil;
import com.ixvidex.security.R;
import app.push.SharedPrefsUtil;
import app.push.StatisticsReporter;
import app.push.SwitchConfirmDialog;
import app.push.TaskRunner;
import app.push.UsageAccessUtil;
import app.push.UsageGuideDialog;

/**
 * 加锁页面
 */
public class AppLockerActivity extends LockBaseActivity implements View.OnClickListener {

    /**
     * Filled by buildRecommendList from scanList on the no-password path and stays null until
     * message 0 has been handled; onSelectChange and goSetPwdActivity read each entry's select
     * flag.
     */
    public List<AppInfo> recommend_list = null;

    public RecyclerView recyclerView;
    /**
     * rl_main (grouped lists) and llCommend (recommendation) are never visible together; initView
     * picks one from the password state.
     */
    public RelativeLayout rl_main;
    /**
     * The protect button; onSelectChange makes it clickable only while at least one recommended
     * app is selected.
     */
    public RelativeLayout bt_button;
    public RelativeLayout rl_setting;
    public ExpandableListView lv_main;
    public TextView tv_title;
    public TextView tv_protect;
    private ProgressBar progress_main;
    public LinearLayout llCommend;

    private Toolbar toolbar;
    private Toolbar toolbar2;

    /**
     * 首页列表头布局
     */
    private View headView;
    /**
     * Recommendation adapter, recreated each time message 1 is handled.
     */
    private RecommendAdapter adapter;
    /**
     * Created once by the first showExpandListView call and reused after that through setData.
     */
    private LockGroupAdapter mainAdapter;
    /**
     * Group list shown by mainAdapter; buildGroups and onChangeAppInfo clear and refill this same
     * list rather than replacing it. Only non-empty groups are added, so a group's index depends
     * on which other groups exist.
     */
    private List<GroupAppInfo> groupList;
    private LeaveConfirmDialog leaveDialog;
    /**
     * The three source lists of the groups, loaded by buildGroups and reused unchanged by
     * onChangeAppInfo.
     */
    private List<AppInfo> unlockedApps;
    private List<AppInfo> lockList;
    private List<AppInfo> suggestNoLockList;
    /**
     * Shared request code for most screens this activity starts; onActivityResult clears
     * Constant.pendingResult when it comes back.
     */
    private final int requestCode = 1000;
    /**
     * Reset by loadScanList before each reload and set to true by the group adapter's
     * onDataChanged callback.
     */
    private boolean isUpdate = false;
    /**
     * Written from worker tasks; a null scan result is replaced with an empty ConcurrentHashMap so
     * later iteration still works.
     */
    public Map<String, AppInfo> scanList = null;
    /**
     * Lock-state changes made on this screen, keyed by the name passed to putEventAppMap;
     * appStateChangeEvent reports them on destroy.
     */
    private Map<String, AppEventInfo> eventInfoMap = new HashMap<>();
    /**
     * Set from the launching intent; INTENT_TYPE_ALBUM makes initView use request code 1100 so the
     * album opens once the lock screen returns.
     */
    int mIntentType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleIntent has to run before initView, because initView forwards mIntentType to
        // LockActivity and chooses the request code from it.
        super.onCreate(savedInstanceState);
        Log.e("lockBase", " MainActivity  onCreate ");
        setContentView(R.layout.locker_activity_main);
        handleIntent(getIntent());
        initView();
        LockerEnvironment.getInstance().init();
        firstEnterRecord();
    }

    /**
     * A missing extra leaves mIntentType at 0.
     */
    void handleIntent(Intent intent) {
        if (intent != null)
            mIntentType = intent.getIntExtra(Constant.EXTRA_INTENT_TYPE, 0);
    }


    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    /**
     * Only mIntentType is refreshed here. initView is not run again, so a new intent does not
     * relaunch the lock screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public void initView() {
        tv_title = findViewById(R.id.tv_title);
        // Shows 0 until buildRecommendList sets the real selection count.
        tv_title.setText("0 " + getString(R.string.locker_guide_title));
        progress_main = findViewById(R.id.progress_main);
        recyclerView = findViewById(R.id.listviewApp);
        lv_main = findViewById(R.id.lv_main);
        tv_protect = findViewById(R.id.tv_protect);
        bt_button = findViewById(R.id.bt_button);
        // Starts disabled because nothing is selected until the recommended list is built.
        bt_button.setClickable(false);
        llCommend = findViewById(R.id.rl_commend);
        rl_main = findViewById(R.id.rl_main);
        rl_setting = findViewById(R.id.rl_setting);
        ivStep = findViewById(R.id.iv_step);
        toolbar = findViewById(R.id.toolbar);
        toolbar2 = findViewById(R.id.toolbar2);
        // Both toolbars route navigation to showLeaveDialog, the same as the back key in
        // onKeyDown.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLeaveDialog();
            }
        });
        toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLeaveDialog();
            }
        });
        // A stored password means the user is past the guide, so the grouped list is shown and the
        // recommendation panel is hidden.
        if (PreferenceManager.getInstance().isPasswordSet()) {
            rl_main.setVisibility(View.VISIBLE);
            llCommend.setVisibility(View.GONE);
            // Arriving with the password-set-success action: the locked package names are reported
            // as a JSON array, then the user either goes to usage access settings or, if access is
            // already on, straight to the success flow.
            if (getIntent() != null && getIntent().getAction() != null
                    && getIntent().getAction().equals("com.lorbevik.applock.ACTION_PWD_SET_SUCCESS")) {
                LockStatReporter.reportLockedApps(new Gson().toJson(getListValueByAppInfo(AppInfoManager.getInstance().getLockedApps())));
                if (!UsageAccessUtil.isUsageAccessEnabled(this)) {
                    StatisticsReporter.reportUsageSettingJump("0");
                    jumpToUsageSetting();
                } else {
                    jumpBackFromUsageSetting();
                }
            } else {
                // Any other entry with a password opens LockActivity first, so the list is reached
                // only through the lock screen.
                Intent intent = new Intent();
                intent.setClass(this, LockActivity.class);
                intent.putExtra(Constant.EXTRA_INTENT_TYPE, mIntentType);

                // Album entries use code 1100, so the 1100 branch of onActivityResult opens the
                // album once the lock screen returns.
                if (mIntentType == Constant.INTENT_TYPE_ALBUM) {
                    startActivityForResult(intent, 1100);
                } else {
                    startActivityForResult(intent, requestCode);
                }
                // Without usage access, a guide dialog is shown as well; confirming it reports
                // source "1" and opens the settings page.
                if (!UsageAccessUtil.isUsageAccessEnabled(this)) {
                    UsageGuideDialog usageGuideDialog = new UsageGuideDialog(this);
                    usageGuideDialog.setListener(new UsageGuideDialog.UsageGuideListener() {
                        @Override
                        public void onConfirm() {
                            StatisticsReporter.reportUsageSettingJump("1");
                            jumpToUsageSetting();
                        }
                    });
                    usageGuideDialog.show();
                }
            }
            // The page view is logged with "2" on the password path and "1" on the guide path
            // below.
            EventTracker.getInstance().logEventWithSource("LOCK_HOME_PV_EVENT", "2", "" + sourceFromId);
            // initHeadView has to come first, because initData adds headView to the list.
            initHeadView();
            initData();
        } else {
            EventTracker.getInstance().logEventWithSource("LOCK_HOME_PV_EVENT", "1", "" + sourceFromId);
            // Guide path: the scan result arrives later through message 0, and the recommendation
            // panel replaces the main list.
            initRecommendData();
            rl_main.setVisibility(View.GONE);
            llCommend.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs the success flow only when usage access is granted and the guide is not yet finished;
     * jumpBackFromUsageSetting marks the guide finished, so that flow happens once.
     */
    public void initIsSuccessDialog() {
        if (UsageAccessUtil.isUsageAccessEnabled(this) && !PreferenceManager.getInstance().isGuideFinished()) {
            jumpBackFromUsageSetting();
        }
    }


    /**
     * Maps apps to their package names in list order; an empty input gives an empty list and a
     * null input is not allowed.
     */
    private List<String> getListValueByAppInfo(List<AppInfo> listAppInfo) {
        List<String> listPkg = new ArrayList<String>();
        for (int i = 0; i < listAppInfo.size(); i++) {
            listPkg.add(listAppInfo.get(i).getPkgName());
        }
        return listPkg;
    }

    /**
     * 初始化推荐列表
     */
    public void initRecommendData() {

        // The scan runs on a worker. A null result becomes an empty map so buildRecommendList can
        // still iterate it. Message 0 hands control back to the main thread.
        TaskRunner.of("load_installed").execute(new Runnable() {
            @Override
            public void run() {
                scanList = AppInfoManager.getInstance().getAllApps();
                if (scanList == null) {
                    scanList = new ConcurrentHashMap<>();
                }
                handler.sendEmptyMessage(0);
            }
        });

    }

    /**
     * 初始化app使用数据
     */
    private void putEventAppMap(String name, String packageName, boolean isCurrentOpen) {
        // The first call for a name records both the state before the change and the state after
        // it; later calls update only the end state. Example: onLock passes false, giving start
        // "0" and end "1"; an unlock of the same app then sets end "0", so start equals end and
        // appStateChangeEvent drops the entry.
        if (eventInfoMap.get(name) == null) {
            AppEventInfo appEventInfo = new AppEventInfo();
            appEventInfo.setPgName(packageName);
            appEventInfo.setStartState(isCurrentOpen ? "1" : "0");//1表示加锁；0表示取消加锁
            appEventInfo.setEndState(isCurrentOpen ? "0" : "1");
            eventInfoMap.put(name, appEventInfo);
        } else {
            eventInfoMap.get(name).setEndState(isCurrentOpen ? "0" : "1");//1表示加锁；0表示取消加锁
        }
    }

    /**
     * app加锁状态修改事件
     */
    private void appStateChangeEvent() {

        // Entries that ended where they started are net no-ops. Their keys are gathered first and
        // removed after the loop, because removing from a HashMap during its entrySet iteration
        // throws ConcurrentModificationException.
        if (eventInfoMap.size() > 0) {
            List<String> key = new ArrayList<>();
            for (Map.Entry<String, AppEventInfo> entry : eventInfoMap.entrySet()) {
                AppEventInfo appEventInfo = entry.getValue();
                if (appEventInfo.getStartState().equals(appEventInfo.getEndState())) {
                    key.add(entry.getKey());
                }
            }
            for (int i = 0; i < key.size(); i++) {
                eventInfoMap.remove(key.get(i));
            }
            // The JSON report goes out only if some app really changed state.
            if (eventInfoMap.size() > 0) {
                LockStatReporter.reportAppStateChanges(new Gson().toJson(eventInfoMap));
            }
        }
    }

    /**
     * 头部视图初始化
     */
    public void initHeadView() {
        // Inflated with no parent so it can be handed to addHeaderView later.
        headView = LayoutInflater.from(this).inflate(R.layout.locker_list_item_head, null);
        rl_usage = headView.findViewById(R.id.rl_usage);
        rl_question = headView.findViewById(R.id.rl_question);
        rl_recent = headView.findViewById(R.id.rl_recent);
        rl_blurtooth = headView.findViewById(R.id.rl_blurtooth);
        rl_wifi = headView.findViewById(R.id.rl_wifi);
        rl_item = headView.findViewById(R.id.rl_item);
        img_lock_recent = headView.findViewById(R.id.img_lock_recent);
        img_blurtooth = headView.findViewById(R.id.img_blurtooth);
        img_wifi = headView.findViewById(R.id.img_wifi);
        img_unstalling = headView.findViewById(R.id.img_unstalling);

        ImageView img_warning = headView.findViewById(R.id.img_warning);
        // Returning true consumes touches that land on the header itself, so they do not reach the
        // list as item touches.
        headView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The usage row is shown only when access is needed but not granted; the state is reported
        // as "0" for granted and "1" for missing.
        if (getUsageState()) {
            rl_usage.setVisibility(View.GONE);
            LockStatReporter.reportUsageState("0");
        } else {
            LockStatReporter.reportUsageTip("0");
            LockStatReporter.reportUsageState("1");
            rl_usage.setVisibility(View.VISIBLE);
        }
        // The security question row stays visible, and its tip is reported, until a question is
        // set.
        if (PreferenceManager.getInstance().isSecurityQuestionSet()) {
            rl_question.setVisibility(View.GONE);
        } else {
            rl_question.setVisibility(View.VISIBLE);
            LockStatReporter.reportQuestionTip("0");
        }
        initSystemView();

    }

    /**
     * 系统功能状态初始化
     */
    public void initSystemView() {
        // The recent-apps row is hidden when the manager flags it as hidden, although its icon is
        // still set below.
        if (AppInfoManager.getInstance().isRecentLockHidden()) {
            rl_recent.setVisibility(View.GONE);
        }
        // Each toggle's icon mirrors its stored flag: lock_state_true for locked and
        // lock_state_false otherwise. onItemStateChange swaps the icon on later taps.
        if (PreferenceManager.getInstance().isRecentLocked()) {//手机锁定状态
            img_lock_recent.setBackgroundResource(R.drawable.lock_state_true);
        } else {
            img_lock_recent.setBackgroundResource(R.drawable.lock_state_false);
        }
        if (PreferenceManager.getInstance().isBluetoothLocked()) {//手机锁定状态
            img_blurtooth.setBackgroundResource(R.drawable.lock_state_true);
        } else {
            img_blurtooth.setBackgroundResource(R.drawable.lock_state_false);
        }
        if (PreferenceManager.getInstance().isWifiLocked()) {//手机锁定状态
            img_wifi.setBackgroundResource(R.drawable.lock_state_true);
        } else {
            img_wifi.setBackgroundResource(R.drawable.lock_state_false);
        }

        if (PreferenceManager.getInstance().isUninstallLocked()) {//手机锁定状态
            img_unstalling.setBackgroundResource(R.drawable.lock_state_true);
        } else {
            img_unstalling.setBackgroundResource(R.drawable.lock_state_false);
        }
        // The uninstall row is hidden unconditionally, after its icon has been set.
        rl_item.setVisibility(View.GONE);
    }


    /**
     * 初始化数据
     */
    public void initData() {
        // The header is added here, before showExpandListView sets the adapter. On older Android
        // versions a ListView rejects addHeaderView once an adapter is set.
        lv_main.addHeaderView(headView);
        // loadScanList ends in message 3, which attaches the adapter after the header above is in
        // place.
        loadScanList();
    }

    /**
     * Runs on the worker started by loadScanList. It fetches the suggested, locked and unlocked
     * lists, replaces nulls with empty lists, sorts each with AppInfoComparator(true), and appends
     * only non-empty groups in the order suggested, locked, installed. Example: with no
     * suggestions, the locked group becomes index 0.
     */
    public void buildGroups() {

        unlockedApps = AppInfoManager.getInstance().getUnlockedApps();
        lockList = AppInfoManager.getInstance().getLockedApps();
        suggestNoLockList = AppInfoManager.getInstance().getSuggestedApps();
        if (unlockedApps == null)
            unlockedApps = new ArrayList<AppInfo>();
        if (lockList == null)
            lockList = new ArrayList<AppInfo>();
        if (groupList == null)
            groupList = new ArrayList<GroupAppInfo>();
        groupList.clear();
        if (suggestNoLockList == null)
            suggestNoLockList = new ArrayList<AppInfo>();
        if (suggestNoLockList.size() > 0) {
            GroupAppInfo suggestApps = new GroupAppInfo();
            AppInfoComparator comparator = new AppInfoComparator(true);
            Collections.sort(suggestNoLockList, comparator);
            suggestApps.setList(suggestNoLockList);
            suggestApps.setTitle(getResources().getString(R.string.recommend_group_suggested));
            groupList.add(suggestApps);
        }
        if (lockList.size() > 0) {
            GroupAppInfo lockSuccessApp = new GroupAppInfo();
            AppInfoComparator comparator = new AppInfoComparator(true);
            Collections.sort(lockList, comparator);
            lockSuccessApp.setList(lockList);
            lockSuccessApp.setTitle(getResources().getString(R.string.recommend_group_locked));
            groupList.add(lockSuccessApp);
        }
        if (unlockedApps.size() > 0) {
            GroupAppInfo unlockApp = new GroupAppInfo();
            AppInfoComparator comparator = new AppInfoComparator(true);
            Collections.sort(unlockedApps, comparator);
            unlockApp.setList(unlockedApps);
            unlockApp.setTitle(getResources().getString(R.string.recommend_group_installed));
            groupList.add(unlockApp);
        }
        // Message 3 hands off to showExpandListView on the main thread.
        handler.sendEmptyMessage(3);

    }

    public void loadScanList() {

        isUpdate = false;
        // isUpdate is reset before each reload. buildGroups runs on this worker and posts
        // message 3 when the groups are built.
        TaskRunner.of("load_installed").execute(new Runnable() {
            @Override
            public void run() {
                scanList = AppInfoManager.getInstance().getAllApps();
                if (scanList == null)
                    scanList = new ConcurrentHashMap<String, AppInfo>();
                buildGroups();
            }
        });
    }

    /**
     * Runs on the main thread from message 0. System apps are kept only when they are recommended,
     * and the contacts and settings packages are always excluded, compared without regard to case.
     * Each kept entry goes in through AppInfo.cloneAppinfo rather than as the scanned object, then
     * the list is sorted before preselection.
     */
    public void buildRecommendList() {

        recommend_list = new ArrayList<AppInfo>();
        for (AppInfo info : scanList.values()) {
            LogUtil.debug("(packageName11 :" + info.getPkgName() + info.isRecommend());
            if (info.isSystem() && !info.isRecommend()) {
                continue;
            }
            LogUtil.debug("(packageName110 :" + info.getPkgName() + info.isRecommend());
            if ("com.android.contacts".equalsIgnoreCase(info.getPkgName())) {
                continue;
            }
            if ("com.android.settings".equalsIgnoreCase(info.getPkgName())) {
                continue;
            }
            AppInfo appinfo = AppInfo.cloneAppinfo(info);
            recommend_list.add(appinfo);
        }
        AppInfoComparator comparator = new AppInfoComparator(true);
        Collections.sort(recommend_list, comparator);
        // 只在排序后的前10个应用中默认勾选推荐项
        int remaining = 10;
        // Example: after sorting, recommended apps at positions 0, 3 and 12 give select 2. Only
        // positions 0 and 3 fall within the first ten, so position 12 stays unselected and the
        // title reads "2 " followed by the guide text.
        int select = 0;
        for (AppInfo appInfo : recommend_list) {
            if (remaining <= 0) {
                break;
            }
            if (appInfo.isRecommend()) {
                appInfo.setSelect(true);
                select++;
            }
            remaining--;
        }
        LogUtil.debug("(packageName110000:" + recommend_list.size());
        tv_title.setText(select + " " + getString(R.string.locker_guide_title));
        // Message 1 builds the RecyclerView adapter and sets the button state from these
        // selections.
        handler.sendEmptyMessage(1);
    }

    /**
     * True when usage access is not needed on this device or has already been granted.
     */
    public boolean getUsageState() {
        if (UsageAccessUtil.needsUsageAccess(this) && !UsageAccessUtil.hasUsageAccess(this)) {
            return false;
        }
        return true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rl_usage != null) {
            if (getUsageState()) {
                rl_usage.setVisibility(View.GONE);
            } else {
                rl_usage.setVisibility(View.VISIBLE);
            }
        }
        if (rl_question != null) {
            if (PreferenceManager.getInstance().isSecurityQuestionSet()) {
                rl_question.setVisibility(View.GONE);
            } else {
                rl_question.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both codes clear Constant.pendingResult. 1100 then opens the album and resets mIntentType to
     * 0 so it is not repeated.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("lcoker:" + requestCode + "   " + resultCode + " " + mIntentType);
        // The parameter shadows the field, so this.requestCode is the field value 1000.
        if (requestCode == this.requestCode) {
            Constant.pendingResult = false;
        } else if (requestCode == 1100) {
            Constant.pendingResult = false;
            enterAlbum();
            mIntentType = 0;
        }
    }

    /**
     * Counts selections across the whole recommended list, not just the first ten. Example: three
     * selected gives a clickable button labelled with "(3)"; zero disables the button and switches
     * it to the inactive background.
     */
    public void onSelectChange() {

        int select = 0;
        for (int i = 0; i < recommend_list.size(); i++) {
            if (recommend_list.get(i).isSelect()) {
                select++;
            }
        }
        if (select == 0) {
            bt_button.setBackgroundResource(R.drawable.lock_clean_btn_bg_false);
            bt_button.setClickable(false);
        } else {
            bt_button.setBackgroundResource(R.drawable.common_btn_selector);
            bt_button.setClickable(true);
        }
        tv_protect.setText(getString(R.string.recommend_button) + "(" + select + ")");
    }

    /**
     * A single toast is reused, so a quick series of messages replaces the text instead of
     * queueing toasts.
     */
    private Toast toast = null;
    /**
     * Request code for the camera and storage request in initPermission, matched in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSION = 110;

    private RelativeLayout rl_usage;
    private RelativeLayout rl_question;
    private RelativeLayout rl_recent;
    private RelativeLayout rl_blurtooth;
    private RelativeLayout rl_wifi;
    private RelativeLayout rl_item;
    private ImageView img_lock_recent;
    private ImageView img_blurtooth;
    private ImageView img_wifi;
    private ImageView img_unstalling;
    private ImageView ivStep;

    /**
     * The success screen opens at most once: the shown and guide-finished flags are set before it
     * starts, so later calls skip it, and polling stops. The lock service state is reapplied on
     * every call.
     */
    private void jumpBackFromUsageSetting() {
        if (!PreferenceManager.getInstance().isLockSuccessShown()) {
            PreferenceManager.getInstance().setLockSuccessShown(true);
            PreferenceManager.getInstance().setGuideFinished(true);
            Intent intent = new Intent(this, LockSuccessActivity.class);
            intent.setAction("com.lorbevik.applock.ACTION_PWD_SET_SUCCESS");
            startActivityForResult(intent, requestCode);
            handler.removeCallbacks(checkUsage);
        }
        LockServiceManager.getInstance().applyState(LockServiceManager.getInstance().getState());
    }

    // 轮询使用权限是否已开启
    Runnable checkUsage = new Runnable() {
        @Override
        public void run() {
            // Removing itself first leaves at most one pending copy. It re-posts every 500 ms
            // while access is needed and missing, and stops as soon as access is granted or is not
            // needed.
            handler.removeCallbacks(checkUsage);
            if (UsageAccessUtil.needsUsageAccess(AppLockerActivity.this)) {
                if (!UsageAccessUtil.hasUsageAccess(AppLockerActivity.this)) {
                    handler.postDelayed(checkUsage, 500);
                } else {
                    jumpBackFromUsageSetting();
                }
            } else {
                jumpBackFromUsageSetting();
            }
        }
    };

    /**
     * Opens the usage access settings page in a new task and restarts polling at once. The guide
     * overlay is shown 500 ms later using the environment's context, not this activity.
     */
    private void jumpToUsageSetting() {

        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, requestCode);
        handler.removeCallbacks(checkUsage);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UsageAccessUtil.showUsageGuide(LockerEnvironment.getInstance().getContext());
            }
        }, 500);
        handler.post(checkUsage);

    }

    /**
     * Rebuilds the groups from the lists last loaded by buildGroups, without reloading or
     * re-sorting them. Every group is expanded again because the list never lets them collapse.
     */
    private void onChangeAppInfo(AppInfo appInfo) {
        if (groupList == null)
            groupList = new ArrayList<GroupAppInfo>();
        // The manager is updated first. The three lists are neither reloaded nor re-sorted, so on
        // the guide path, where buildGroups never ran, they are null and groupList ends up empty.
        AppInfoManager.getInstance().updateAppInfo(appInfo);
        groupList.clear();
        if (suggestNoLockList != null && suggestNoLockList.size() > 0) {
            GroupAppInfo suggestApps = new GroupAppInfo();
            suggestApps.setList(suggestNoLockList);
            suggestApps.setTitle(getResources().getString(R.string.recommend_group_suggested));
            groupList.add(suggestApps);
        }
        if (lockList != null && lockList.size() > 0) {
            GroupAppInfo lockSuccessApp = new GroupAppInfo();
            lockSuccessApp.setList(lockList);
            lockSuccessApp.setTitle(getResources().getString(R.string.recommend_group_locked));
            groupList.add(lockSuccessApp);
        }
        if (unlockedApps != null && unlockedApps.size() > 0) {
            GroupAppInfo unlockApp = new GroupAppInfo();
            unlockApp.setList(unlockedApps);
            unlockApp.setTitle(getResources().getString(R.string.recommend_group_installed));
            groupList.add(unlockApp);
        }

        // mainAdapter exists only after showExpandListView, so on the guide path only groupList is
        // rebuilt and the expand loop runs zero times.
        if (mainAdapter != null) {
            mainAdapter.setData(groupList);
            mainAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < groupList.size(); i++) {
            lv_main.expandGroup(i);
        }
    }

    /**
     * Built as the activity is created on the main thread, so every message and post runs on the
     * main thread. Code 0 builds the recommended list, code 1 shows it, and code 3 shows the
     * grouped list.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // buildRecommendList writes tv_title, so it runs here on the main thread rather
                    // than in the scan task.
                    buildRecommendList();
                    break;

                case 1:
                    // Each tap flips the app's select flag and locks or unlocks it in the manager
                    // at once, then refreshes the rows and the button count.
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new RecommendAdapter(AppLockerActivity.this, recommend_list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(AppLockerActivity.this));
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new RecommendAdapter.RecommendItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            AppInfo appInfo = recommend_list.get(position);
                            if (appInfo != null) {
                                appInfo.setSelect(!appInfo.isSelect());
                                if (appInfo.isSelect()) {
                                    AppInfoManager.getInstance().lockApp(appInfo);
                                    onChangeAppInfo(appInfo);
                                } else {
                                    AppInfoManager.getInstance().unlockApp(appInfo);
                                    onChangeAppInfo(appInfo);
                                }
                                adapter.notifyDataSetChanged();
                                onSelectChange();
                            }
                        }
                    });
                    // Sets the initial button state and count from the preselection made in
                    // buildRecommendList.
                    onSelectChange();
                    break;
                case 3:
                    showExpandListView();
                    break;
            }
        }

        ;
    };

    public void showExpandListView() {
        // The progress bar gives way to the list once the groups are ready.
        progress_main.setVisibility(View.GONE);
        lv_main.setVisibility(View.VISIBLE);
        if (mainAdapter == null) {
            mainAdapter = new LockGroupAdapter(groupList, this,
                    new LockGroupAdapter.GroupActionListener() {

                        @Override
                        public void onDataChanged() {
                            // Only marks that the adapter reported a change; loadScanList clears
                            // the flag.
                            isUpdate = true;

                        }

                        @Override
                        public void onUnlock(AppInfo appInfo) {
                            if (appInfo != null) {
                                AppInfoManager.getInstance().unlockApp(appInfo);
                                onChangeAppInfo(appInfo);
                                // true records that the app was locked before this change, so the
                                // entry starts at "1" and ends at "0".
                                putEventAppMap(appInfo.getAppLabel(), appInfo.getPkgName(), true);
                            }
                        }

                        @Override
                        public void onLock(AppInfo appInfo) {
                            if (appInfo != null) {
                                AppInfoManager.getInstance().lockApp(appInfo);
                                onChangeAppInfo(appInfo);
                                putEventAppMap(appInfo.getAppLabel(), appInfo.getPkgName(), false);
                            }
                        }
                    });
            // Consuming group clicks keeps every group expanded; the groups are expanded again
            // after each data change.
            lv_main.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            lv_main.setAdapter(mainAdapter);
            for (int i = 0; i < groupList.size(); i++) {
                lv_main.expandGroup(i);
            }
        } else {
            // Later calls reuse the adapter with the refilled list and expand all groups again,
            // since the count may have changed.
            mainAdapter.setData(groupList);
            mainAdapter.notifyDataSetChanged();
            for (int i = 0; i < groupList.size(); i++) {
                lv_main.expandGroup(i);
            }

        }
    }

    public void goSetPwdActivity() {
        // The manager's lock list is cleared on the calling thread first, then exactly the
        // selected recommendations are locked on the DB worker.
        AppInfoManager.getInstance().clearLockList();
        final List<AppInfo> selected = new ArrayList<AppInfo>();
        for (int i = 0; i < recommend_list.size(); i++) {
            if (recommend_list.get(i).isSelect()) {
                selected.add(recommend_list.get(i));
            }
        }

        TaskRunner.of("DB_EXCUTE").execute(new Runnable() {
            @Override
            public void run() {
                AppInfoManager.getInstance().lockApps(selected);

                // SetPwdActivity starts on the main thread only after lockApps has returned, and
                // it is marked as coming from the guide.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("isFromGuide", true);
                        intent.setClass(AppLockerActivity.this, SetPwdActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

    }

    /**
     * isChecked is the toggle's current locked state, so the confirm dialog is considered only
     * when turning a toggle off. It returns true only when none of the other recent, Bluetooth or
     * Wi-Fi toggles is locked and no app in any group is selected. Example: recent locked,
     * Bluetooth and Wi-Fi off and nothing selected gives true; if Wi-Fi is locked it gives false
     * and the toggle flips directly. The uninstall toggle skips the check on the other toggles.
     */
    public boolean getNeedShowDialog(boolean isChecked, SystemType type) {
        if (isChecked) {
            switch (type) {
                case Recent:
                    if (PreferenceManager.getInstance().isBluetoothLocked() || PreferenceManager.getInstance().isWifiLocked()) return false;

                    break;
                case BlueTeethLock:
                    if (PreferenceManager.getInstance().isRecentLocked() || PreferenceManager.getInstance().isWifiLocked()) return false;

                    break;
                case Wifi:
                    if (PreferenceManager.getInstance().isRecentLocked() || PreferenceManager.getInstance().isBluetoothLocked()) return false;
                    break;
                case UninstallLock:
                    break;
            }
            for (int i = 0; i < groupList.size(); i++) {
                for (int ii = 0; ii < groupList.get(i).getList().size(); ii++) {
                    if (groupList.get(i).getList().get(ii).isSelect()) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Flips the stored flag. isCheck is the state before the flip, so false means the toggle is
     * now locked and gets the locked icon and toast. The display content serves as both key and
     * package in the change log, with the start state taken from isCheck.
     */
    public void onItemStateChange(SystemType system, ImageView img_check, String content, boolean isCheck) {
        switch (system) {
            case Recent:
                PreferenceManager.getInstance().setRecentLocked(!PreferenceManager.getInstance().isRecentLocked());
                break;
            case BlueTeethLock:
                PreferenceManager.getInstance().setBluetoothLocked(!PreferenceManager.getInstance().isBluetoothLocked());
                break;
            case Wifi:
                PreferenceManager.getInstance().setWifiLocked(!PreferenceManager.getInstance().isWifiLocked());
                break;
            case UninstallLock:
                PreferenceManager.getInstance().setUninstallLocked(!PreferenceManager.getInstance().isUninstallLocked());
                break;
        }
        if (!isCheck) {
            img_check.setBackgroundResource(R.drawable.lock_state_true);
            showTextToast(getString(R.string.lock_state_locked) + " " + content);
        } else {
            img_check.setBackgroundResource(R.drawable.lock_state_false);
            showTextToast(getString(R.string.lock_state_unlocked) + " " + content);

        }
        putEventAppMap(content, content, isCheck);
    }

    /**
     * The four system toggles in the list header.
     */
    public enum SystemType {
        Recent,
        BlueTeethLock,
        Wifi,
        UninstallLock,
    }


    /**
     * Built from the application context so the toast does not hold this activity.
     */
    private void showTextToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * With album permissions, opens the album and logs "1"; otherwise logs "0" and starts the
     * permission flow, whose result handler opens the album if both permissions are then granted.
     */
    void enterAlbum() {

        if (PermissionUtil.hasAlbumPermissions(AppLockerActivity.this)) {
            EventTracker.getInstance().logEvent("app_lock_album_click", "1");
            Intent intent = new Intent();
            intent.setClass(this, AlbumActivity.class);
            intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROME_NORAML.ordinal());
            startActivityForResult(intent, requestCode);
        } else {
            EventTracker.getInstance().logEvent("app_lock_album_click", "0");
            initPermission();
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. The usage, question, photo and toggle rows sit in
        // the header, and the button and settings rows in the main layout.
        if (v.getId() == R.id.bt_button) {
            LockStatReporter.reportProtectClick();
            goSetPwdActivity();
        } else if (v.getId() == R.id.rl_setting) {
            StatisticsReporter.reportSettingClick();
            Intent intent = new Intent();
            intent.setClass(this, SettingActivity.class);
            startActivityForResult(intent, requestCode);
        } else if (v.getId() == R.id.rl_usage) {
            // Source "2" marks a usage settings jump from the header row, as "0" and "1" mark the
            // jumps started from initView.
            StatisticsReporter.reportUsageSettingJump("2");
            LockStatReporter.reportUsageTip("1");
            jumpToUsageSetting();
        } else if (v.getId() == R.id.rl_question) {
            LockStatReporter.reportQuestionTip("1");
            Intent intent = new Intent();
            intent.setClass(this, SetSecurityQuestionActivity.class);
            intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROME_NORAML.ordinal());
            startActivityForResult(intent, requestCode);
        } else if (v.getId() == R.id.rl_photo) {

            enterAlbum();

        } else if (v.getId() == R.id.rl_recent) {

            // When the check asks for confirmation, the toggle changes only if the dialog reports
            // false; otherwise it flips at once. The switch-dialog flag is stored when the dialog
            // is shown, whatever the answer.
            if (getNeedShowDialog(PreferenceManager.getInstance().isRecentLocked(), SystemType.Recent)) {
                new SwitchConfirmDialog(this, new SwitchConfirmDialog.DialogResultListener() {

                    @Override
                    public void onResult(boolean isConnect) {
                        if (!isConnect) {
                            onItemStateChange(SystemType.Recent, img_lock_recent, getString(R.string.recommend_head_recent), PreferenceManager.getInstance().isRecentLocked());
                        }
                    }
                }).show();
                PreferenceManager.getInstance().setSwitchDialogShown(true);
            } else {
                onItemStateChange(SystemType.Recent, img_lock_recent, getString(R.string.recommend_head_recent), PreferenceManager.getInstance().isRecentLocked());
            }

        } else if (v.getId() == R.id.rl_blurtooth) {

            // Same confirm-or-flip flow as the recent row, for the Bluetooth toggle.
            if (getNeedShowDialog(PreferenceManager.getInstance().isBluetoothLocked(), SystemType.BlueTeethLock)) {
                new SwitchConfirmDialog(this, new SwitchConfirmDialog.DialogResultListener() {

                    @Override
                    public void onResult(boolean isConnect) {
                        if (!isConnect) {
                            onItemStateChange(SystemType.BlueTeethLock, img_blurtooth, getString(R.string.recommend_head_blurtooth), PreferenceManager.getInstance().isBluetoothLocked());
                        }
                    }
                }).show();
                PreferenceManager.getInstance().setSwitchDialogShown(true);
            } else {
                onItemStateChange(SystemType.BlueTeethLock, img_blurtooth, getString(R.string.recommend_head_blurtooth), PreferenceManager.getInstance().isBluetoothLocked());
            }

        } else if (v.getId() == R.id.rl_wifi) {

            // Same confirm-or-flip flow, for the Wi-Fi toggle.
            if (getNeedShowDialog(PreferenceManager.getInstance().isWifiLocked(), SystemType.Wifi)) {
                new SwitchConfirmDialog(this, new SwitchConfirmDialog.DialogResultListener() {

                    @Override
                    public void onResult(boolean isConnect) {
                        if (!isConnect) {
                            onItemStateChange(SystemType.Wifi, img_wifi, getString(R.string.recommend_head_wifi), PreferenceManager.getInstance().isWifiLocked());
                        }
                    }
                }).show();
                PreferenceManager.getInstance().setSwitchDialogShown(true);
            } else {
                onItemStateChange(SystemType.Wifi, img_wifi, getString(R.string.recommend_head_wifi), PreferenceManager.getInstance().isWifiLocked());
            }

        } else if (v.getId() == R.id.rl_item) {
            // Same flow for the uninstall toggle; getNeedShowDialog checks only the app selections
            // for this one.
            if (getNeedShowDialog(PreferenceManager.getInstance().isUninstallLocked(), SystemType.UninstallLock)) {
                new SwitchConfirmDialog(this, new SwitchConfirmDialog.DialogResultListener() {

                    @Override
                    public void onResult(boolean isConnect) {
                        if (!isConnect) {
                            onItemStateChange(SystemType.UninstallLock, img_unstalling, getString(R.string.recommend_head_unstalling), PreferenceManager.getInstance().isUninstallLocked());
                        }
                    }
                }).show();
                PreferenceManager.getInstance().setSwitchDialogShown(true);
            } else {
                onItemStateChange(SystemType.UninstallLock, img_unstalling, getString(R.string.recommend_head_unstalling), PreferenceManager.getInstance().isUninstallLocked());
            }

        }

    }

    /**
     * With a password set, leaving needs no confirmation. Otherwise one dialog is created lazily
     * and reused, shown only if it is not already showing, and reports "0" when shown, "1" on
     * leave and "2" on stay.
     */
    public void showLeaveDialog() {
        if (PreferenceManager.getInstance().isPasswordSet()) {
            finish();
        } else {
            if (leaveDialog == null) {
                leaveDialog = new LeaveConfirmDialog(this, new LeaveConfirmDialog.LeaveDialogListener() {

                    @Override
                    public void onStay() {
                        LockStatReporter.reportLeaveDialog("2");
                    }

                    @Override
                    public void onLeave() {
                        LockStatReporter.reportLeaveDialog("1");
                        finish();
                    }
                });
            }
            if (!leaveDialog.isShowing()) {
                LockStatReporter.reportLeaveDialog("0");
                leaveDialog.show();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Every key is reported as handled, so back only goes through showLeaveDialog and other keys
     * never reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showLeaveDialog();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // The reports run first, then every pending handler message and callback is removed, which
        // also stops the usage polling.
        super.onDestroy();
        analyseWhenQuitLock();
        noLockAppEvent();
        appStateChangeEvent();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 没有加锁的app统计
     */
    private void noLockAppEvent() {
        // Reports that nothing is protected only when the recent, Bluetooth and Wi-Fi toggles are
        // all off, groupList exists, and no app in any group is selected. The uninstall toggle is
        // not checked.
        if (!PreferenceManager.getInstance().isBluetoothLocked() && !PreferenceManager.getInstance().isWifiLocked() &&
                !PreferenceManager.getInstance().isRecentLocked() && groupList != null) {
            for (int i = 0; i < groupList.size(); i++) {
                for (int ii = 0; ii < groupList.get(i).getList().size(); ii++) {
                    if (groupList.get(i).getList().get(ii).isSelect()) {
                        return;
                    }
                }
            }
            LockStatReporter.reportNoLockedApps();
        }
    }

    private void analyseWhenQuitLock() {
        // Quit statistics; the security question state is sent as "1" when a question is set and
        // "2" when not.
        StatisticsReporter.reportQuitLock(this);
        StatisticsReporter.reportQuitEvent();
        StatisticsReporter.reportQuitState();
        StatisticsReporter.reportSecurityQuestionState(PreferenceManager.getInstance().isSecurityQuestionSet() ? "1" : "2");
    }


    private void firstEnterRecord() {
        // The flag defaults to true, so only the first entry stores the time and then clears the
        // flag.
        if (SharedPrefsUtil.getBoolean(this, "IS_FIRST_ENTER_LOCKER", true)) {
            SharedPrefsUtil.putLong(this, "FIRST_ENTER_LOCKER_TIME", System.currentTimeMillis());
            SharedPrefsUtil.putBoolean(this, "IS_FIRST_ENTER_LOCKER", false);
        }
    }

    private void initPermission() {
        // Once the user has denied with no rationale to show, the app settings page is opened and
        // the permission guide follows 500 ms later. Otherwise camera and storage are requested
        // under REQUEST_PERMISSION.
        if (!PreferenceManager.getInstance().canRequestPermission()) {
            PermissionUtil.openPermissionSettings(this);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LockStatReporter.reportPermissionGuide("0");
                    PermissionUtil.showPermissionGuide(AppLockerActivity.this);
                }
            }, 500);

        } else {
            PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Each denied permission for which the system would no longer show a rationale
                // disables further requests, so the next attempt goes to the settings page
                // instead.
                for (int index = 0; index < grantResults.length; index++) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        if (!PermissionUtil.shouldShowRationale(this, permissions[index])) {
                            PreferenceManager.getInstance().setCanRequestPermission(false);
                        }
                    }
                }
                // The album opens only if both permissions are held now; the guide is hidden in
                // either case.
                if (PermissionUtil.hasAlbumPermissions(AppLockerActivity.this)) {
                    Intent intent = new Intent();
                    intent.setClass(this, AlbumActivity.class);
                    intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROME_NORAML.ordinal());
                    startActivityForResult(intent, this.requestCode);
                }
                PermissionUtil.hidePermissionGuide(AppLockerActivity.this);
                break;
            default:
                break;
        }
    }
}
