/*
 * Shows the privacy risk of one installed app, whose package name, type, score and list position
 * arrive as intent extras. onCreate loads the app's label and icon through the PackageManager and
 * fills the header and risk card. It then starts a worker thread that scores each of the app's
 * permissions against the bundled permissions.json, sorts them by score from high to low and marks
 * where each group starts. The thread sends message 0 to a handler that holds the activity weakly,
 * and the handler calls updateList on the main thread. onResume closes the screen once the package
 * is gone and posts the list position on the EventBus, so a subscriber can drop that row. Two
 * buttons open the system uninstall prompt or the app's settings page.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvidex.security.R;
import com.ixvidex.security.adapter.PrivacyDetailAdapter;
import com.ixvidex.security.entity.AppInfoBean;
import com.ixvidex.security.entity.LocalPermissionsBean;
import com.ixvidex.security.entity.PermissionInfoBean;
import com.ixvidex.security.entity.PrivacyDetailPermissionsBean;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import app.push.AdLoadCallback;
import app.push.AdLoader;
import app.push.AdManager;
import app.push.AdObject;
import app.push.AppUtils;
import app.push.Containers;
import de.greenrobot.event.EventBus;
import app.push.EventLogger;
import app.push.LoadingDialog;

public class PrivacyDetailActivity extends AppCompatActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.require)
    TextView require;
    @BindView(R.id.cardview)
    CardView cardView;

    /**
     * Created in initData on the main thread; the worker thread uses it to hand control back to
     * the UI thread.
     */
    private PrivacyDetailHandler handler;
    private AppInfoBean appInfoBean;
    /**
     * Parsed from permissions.json on the worker thread and used there only, to look up each
     * permission's score.
     */
    private LocalPermissionsBean localPermissionsBean;
    /**
     * The worker thread builds this list. The adapter only sees it once updateList runs after
     * message 0.
     */
    private List<PrivacyDetailPermissionsBean> resList;
    private PrivacyDetailAdapter mAdapter;
    /**
     * Index 0 is high, 1 is average and 2 is low; initView picks the index from the app type, and
     * colors is read in step with the same index.
     */
    private int[] titles = {R.string.privacy_detail_high, R.string.privacy_detail_average, R.string.privacy_detail_low};
    private int[] colors = {R.color.privacy_list_high, R.color.privacy_list_average, R.color.privacy_list_low};
    private String pkgName;

    /**
     * super() with no Looper ties the handler to the looper of the thread that creates it, which
     * is the main thread in initData. The activity is held weakly so a pending message does not
     * keep a finished screen alive. If the activity is already collected, the message is dropped.
     */
    static class PrivacyDetailHandler extends Handler {

        WeakReference<PrivacyDetailActivity> activityRef;

        public PrivacyDetailHandler(PrivacyDetailActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled; any other message is ignored.
            switch (msg.what) {
                case 0:
                    PrivacyDetailActivity act = activityRef.get();
                    if (act != null) {
                        act.updateList();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail);
        ButterKnife.bind(this);
        EventLogger.getInstance().logEvent("privacy_dtail_page_show ");

        // If the package is no longer installed, getApplicationInfo throws and the screen finishes
        // without building its views.
        try {
            pkgName = getIntent().getStringExtra("pkgName");
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(pkgName, 0);

            appInfoBean = new AppInfoBean();
            appInfoBean.setAppName((String) appInfo.loadLabel(this.getPackageManager()));
            appInfoBean.setAppIcon(appInfo.loadIcon(this.getPackageManager()));
            appInfoBean.setPkgName(pkgName);
            // Missing extras fall back to type 1, which initView shows as low risk, and to a score
            // of 0.
            appInfoBean.setType(getIntent().getIntExtra("type", 1));
            appInfoBean.setScore(getIntent().getIntExtra("score", 0));
            appInfoBean.setPermissions(AppUtils.getAppPermissions(getApplicationContext(), appInfo.packageName));

            // initView must run before initData because updateList relies on mAdapter, which
            // initView creates.
            initView();
            initData();

        } catch (PackageManager.NameNotFoundException e) {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts as uninstalled until some installed package matches pkgName, ignoring case; the
        // loop keeps scanning after a match.
        boolean isUninstalled = true;

        List<ApplicationInfo> applicationInfoList = AppUtils.getInstalledApplications(getApplicationContext());

        for (int i = 0; i < applicationInfoList.size(); i++) {

            if (pkgName.equalsIgnoreCase(applicationInfoList.get(i).packageName)) {
                isUninstalled = false;
            }
        }

        // When the app is gone, the screen closes and posts its list position; a missing extra
        // gives -1, which the list screen ignores.
        if (isUninstalled) {
            finish();
            Containers.IntHolder positionHolder = new Containers.IntHolder();
            positionHolder.setValue(getIntent().getIntExtra("position", -1));
            EventBus.getDefault().post(positionHolder);
        }
    }

    private void initView() {
        if (appInfoBean.getAppIcon() == null) {
            icon.setImageResource(R.drawable.default_trojan_icon);
        } else {
            icon.setImageDrawable(appInfoBean.getAppIcon());
        }
        // A null or empty label is shown as an empty string.
        name.setText(TextUtils.isEmpty(appInfoBean.getAppName()) ? "" : appInfoBean.getAppName());
        // Concatenating with "" turns the int score into text.
        score.setText("" + appInfoBean.getScore());

        //App 风险等级
        if (appInfoBean.getType() == 3) {
            // Type 3 maps to index 0 (high) and type 2 to index 1 (average). Any other type,
            // including the default 1, falls through to index 2 (low).
            require.setText(titles[0]);
            cardView.setCardBackgroundColor(ContextCompat.getColor(this, colors[0]));
        } else {
            if (appInfoBean.getType() == 2) {
                require.setText(titles[1]);
                cardView.setCardBackgroundColor(ContextCompat.getColor(this, colors[1]));
            } else {
                require.setText(titles[2]);
                cardView.setCardBackgroundColor(ContextCompat.getColor(this, colors[2]));
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PrivacyDetailAdapter(PrivacyDetailActivity.this);
        recyclerView.setAdapter(mAdapter);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        handler = new PrivacyDetailHandler(PrivacyDetailActivity.this);
        // The loading dialog stays up until updateList dismisses it after the worker finishes.
        LoadingDialog.show(this, getResources().getString(R.string.load_text));
        new Thread(new Runnable() {
            @Override
            public void run() {


                resList = new LinkedList<>();

                // Reads the permission list again for pkgName on this thread; each permission
                // becomes one row with only its name set.
                List<String> permissions = AppUtils.getAppPermissions(getApplicationContext(), pkgName);

                for (int i = 0; i < permissions.size(); i++) {
                    PrivacyDetailPermissionsBean bean = new PrivacyDetailPermissionsBean();
                    bean.setName(permissions.get(i));
                    resList.add(bean);
                }

                String permissionsJson = AppUtils.readAsset(getApplicationContext(), "permissions.json");
                // Gson maps the asset JSON onto LocalPermissionsBean, whose permissions list
                // supplies name and score pairs.
                localPermissionsBean = new Gson().fromJson(permissionsJson, LocalPermissionsBean.class);

                // Matching ignores case and the first table entry that matches wins. A permission
                // missing from the table keeps the score its bean started with.
                for (int i = 0; i < resList.size(); i++) {
                    for (int j = 0; j < localPermissionsBean.getPermissions().size(); j++) {
                        if (resList.get(i).getName().equalsIgnoreCase(localPermissionsBean.getPermissions().get(j).getName())) {
                            resList.get(i).setScore(localPermissionsBean.getPermissions().get(j).getScore());
                            break;
                        }
                    }
                }

                // A bubble sort from high to low score. It swaps only when a score is strictly
                // lower, so equal scores keep their order; for example, scores 1, 5, 2 become 5,
                // 2, 1.
                for (int i = 1; i < resList.size(); i++) {
                    for (int j = 0; j < resList.size() - 1; j++) {
                        if (resList.get(j).getScore() < resList.get(j + 1).getScore()) {
                            PrivacyDetailPermissionsBean temp = resList.get(j);
                            resList.set(j, resList.get(j + 1));
                            resList.set(j + 1, temp);
                        }
                    }
                }

                // The list is sorted from high to low, so the first row scoring 2 or more starts
                // the higher group and gets location 1. The first row scoring exactly 1 gets
                // location 2. For example, scores 5, 2, 1, 1 mark row 0 with 1 and row 2 with 2.
                for (int i = 0; i < resList.size(); i++) {
                    if (resList.get(i).getScore() >= 2) {
                        resList.get(i).setLocation(1);
                        break;
                    }
                }

                for (int i = 0; i < resList.size(); i++) {
                    if (resList.get(i).getScore() == 1) {
                        resList.get(i).setLocation(2);
                        break;
                    }
                }

                // Message 0 makes the handler call updateList on the main thread.
                handler.sendEmptyMessage(0);
            }
        }).start();

        // The native ad loads on the main thread while the worker thread is still building the
        // list.
        ViewGroup adLayout = findViewById(R.id.ad_layout);
        AdManager.getInstance().loadNative("privacy_details", adLayout, R.layout.ad_notice_clean_content_layout, new AdLoadCallback<AdObject>() {
            @Override
            public void onAdLoaded(AdObject adObject) {
                // A null ad object means nothing is shown.
                if (adObject != null) {
                    AdLoader.with(PrivacyDetailActivity.this).show(adObject, PrivacyDetailActivity.this);
                }
            }
        }, true);


    }

    private void updateList() {
        // Closes the loading dialog opened in initData, then hands the finished list to the
        // adapter.
        LoadingDialog.dismissShown();
        mAdapter.notifyDataSetChanged(resList);
    }

    //卸载apk
    private void uninstallApp(String pakName) {
        // The "package:" URI names the app for ACTION_DELETE; the system shows its own
        // confirmation before removing anything.
        Uri packageUri = Uri.parse("package:" + pakName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        PrivacyDetailActivity.this.startActivity(uninstallIntent);
        // The event value "0" records the uninstall button; openAppDetails logs "1" for the
        // settings button.
        EventLogger.getInstance().logEvent("privacy_icon_click", "0");
    }

    //进入手机中的“安装管理页面”
    private void openAppDetails(String pkgName) {
        EventLogger.getInstance().logEvent("privacy_icon_click", "1");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the system app details screen for the package in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + pkgName));
        startActivity(intent);
    }

    /**
     * One click handler serves both buttons and picks the action by view id;
     * PrivacyDetailActivity_ViewBinding attaches the listeners.
     */
    @OnClick({R.id.btn_uninstall, R.id.btn_stop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_uninstall:
                uninstallApp(pkgName);
                break;
            case R.id.btn_stop:
                openAppDetails(pkgName);
                break;
        }
    }
}
