/*
 * Lists user-installed apps and updated system apps, ranked by a privacy risk score. A worker
 * thread started from initData adds up each app's permission scores from permissions.json and sets
 * risk type 3 or 2 by score and permissions. It then sorts by score, then stably by type, and
 * marks the first app of each type for group headers. Message 0 on a handler that holds the
 * activity weakly refreshes the adapter on the main thread. Tapping a row opens
 * PrivacyDetailActivity with the score, type, package and position. When that screen finds the app
 * removed, it posts the position back over EventBus, and onEventMainThread deletes the row and
 * passes its header marker on.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvidex.security.R;
import com.ixvidex.security.adapter.PrivacyListAdapter;
import com.ixvidex.security.entity.AppInfoBean;
import com.ixvidex.security.entity.LocalPermissionsBean;
import com.ixvidex.security.entity.PermissionInfoBean;
import com.ixvidex.security.listeners.OnItemClickListener;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import app.push.AppUtils;
import app.push.Containers;
import de.greenrobot.event.EventBus;
import app.push.EventLogger;
import app.push.LoadingDialog;

public class PrivacyListActivity extends AppCompatActivity implements OnItemClickListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerview;

    private PrivacyListHandler handler;
    /**
     * Apps in display order. The positions in onItemClick and in EventBus events index into this
     * list.
     */
    private List<AppInfoBean> resList;
    private PrivacyListAdapter mAdapter;
    private LocalPermissionsBean localPermissionsBean;
    private PackageManager pm;
    private List<ApplicationInfo> applicationInfoList;

    /**
     * Holds the activity weakly and calls updateList for message 0 only, on the looper of the
     * creating thread.
     */
    static class PrivacyListHandler extends Handler {

        WeakReference<PrivacyListActivity> activityRef;

        public PrivacyListHandler(PrivacyListActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    PrivacyListActivity act = activityRef.get();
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
        setContentView(R.layout.activity_privacy_list);
        ButterKnife.bind(this);
        // Registers for the IntHolder events handled by onEventMainThread; onDestroy unregisters
        // to match.
        EventBus.getDefault().register(this);
        // Created before initData starts the worker, so the handler exists by the time the worker
        // sends its message.
        handler = new PrivacyListHandler(PrivacyListActivity.this);
        initView();
        initData();
        EventLogger.getInstance().logEvent("privacy_page_show ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    private void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PrivacyListAdapter(PrivacyListActivity.this);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(PrivacyListActivity.this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        LoadingDialog.show(this, getResources().getString(R.string.load_text));
        // Captured on the main thread and used by the worker thread to load labels and icons.
        pm = getPackageManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                resList = new LinkedList<>();

                String permissionsJson = AppUtils.readAsset(getApplicationContext(), "permissions.json");
                localPermissionsBean = new Gson().fromJson(permissionsJson, LocalPermissionsBean.class);

                applicationInfoList = AppUtils.getInstalledApplications(getApplicationContext());

                for (int i = 0; i < applicationInfoList.size(); i++) {
                    // A zero FLAG_SYSTEM bit marks a user-installed app. This app's own package is
                    // left out by a comparison that ignores case.
                    if ((applicationInfoList.get(i).flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        AppInfoBean bean = new AppInfoBean();
                        bean.setAppName(applicationInfoList.get(i).loadLabel(pm).toString());
                        bean.setAppIcon(applicationInfoList.get(i).loadIcon(pm));
                        bean.setPkgName(applicationInfoList.get(i).packageName);
                        bean.setPermissions(AppUtils.getAppPermissions(getApplicationContext(), applicationInfoList.get(i).packageName));
                        String ownPackageName = getPackageName();
                        if (ownPackageName != null && !ownPackageName.equalsIgnoreCase(bean.getPkgName())) {
                            resList.add(bean);
                        }
                    } else if ((applicationInfoList.get(i).flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        // A system app is listed only when it has been updated.
                        AppInfoBean bean = new AppInfoBean();
                        bean.setAppName(applicationInfoList.get(i).loadLabel(pm).toString());
                        bean.setAppIcon(applicationInfoList.get(i).loadIcon(pm));
                        bean.setPkgName(applicationInfoList.get(i).packageName);
                        bean.setPermissions(AppUtils.getAppPermissions(getApplicationContext(), applicationInfoList.get(i).packageName));
                        resList.add(bean);
                    }
                }

                List<String> permissions;

                //计算每个App的权限总分
                for (int i = 0; i < resList.size(); i++) {
                    // Sums the table score of each permission the app holds, matching names
                    // without regard to case and stopping at the first match. For example,
                    // permissions scoring 5 and 2 plus one missing from the table give 7.
                    int scoreSum = 0;
                    permissions = resList.get(i).getPermissions();
                    for (int j = 0; j < permissions.size(); j++) {
                        for (int k = 0; k < localPermissionsBean.getPermissions().size(); k++) {
                            if (permissions.get(j).equalsIgnoreCase(localPermissionsBean.getPermissions().get(k).getName())) {
                                scoreSum += localPermissionsBean.getPermissions().get(k).getScore();
                                break;
                            }
                        }
                    }
                    resList.get(i).setScore(scoreSum);
                }

                for (int i = 0; i < resList.size(); i++) {

                    //超过70分，请注意
                    if (resList.get(i).getScore() > 70) {

                        // For a score above 70, the table is scanned in order with an exact
                        // List.contains check. The first held permission scoring 5 sets type 3 and
                        // stops the scan. Any other held permission sets type 2, and if none is
                        // held the type stays unchanged.
                        for (int j = 0; j < localPermissionsBean.getPermissions().size(); j++) {
                            if (resList.get(i).getPermissions().contains(localPermissionsBean.getPermissions().get(j).getName())) {
                                //敏感权限
                                if (localPermissionsBean.getPermissions().get(j).getScore() == 5) {
                                    resList.get(i).setType(3);
                                    break;
                                } else {
                                    //普通权限
                                    resList.get(i).setType(2);
                                }
                            }
                        }

                        //50-70分，需要注意
                    } else if (resList.get(i).getScore() <= 70 && resList.get(i).getScore() > 50) {

                        // A score from 51 to 70 gives type 2; a score of 50 or less keeps the
                        // default type.
                        resList.get(i).setType(2);
                    }

                }

                //排序，高权限App在前
                for (int i = 1; i < resList.size(); i++) {
                    // A bubble sort from high to low score. It swaps only when a score is strictly
                    // lower, so equal scores keep their order.
                    for (int j = 0; j < resList.size() - 1; j++) {
                        if (resList.get(j).getScore() < resList.get(j + 1).getScore()) {
                            AppInfoBean temp = resList.get(j);
                            resList.set(j, resList.get(j + 1));
                            resList.set(j + 1, temp);
                        }
                    }
                }

                //再次排序，注意App在前
                for (int i = 1; i < resList.size(); i++) {
                    // A second stable bubble pass orders by type from high to low, so the score
                    // order survives within each type. For example, score/type pairs 90/2, 75/3,
                    // 60/2 become 75/3, 90/2, 60/2.
                    for (int j = 0; j < resList.size() - 1; j++) {
                        if (resList.get(j).getType() < resList.get(j + 1).getType()) {
                            AppInfoBean temp = resList.get(j);
                            resList.set(j, resList.get(j + 1));
                            resList.set(j + 1, temp);
                        }
                    }
                }

                // The first app of type 3, 2 and 1 gets location 1, 2 and 3 respectively, marking
                // where each type group starts.
                for (int i = 0; i < resList.size(); i++) {
                    if (resList.get(i).getType() == 3) {
                        resList.get(i).setLocation(1);
                        break;
                    }
                }

                for (int i = 0; i < resList.size(); i++) {
                    if (resList.get(i).getType() == 2) {
                        resList.get(i).setLocation(2);
                        break;
                    }
                }

                for (int i = 0; i < resList.size(); i++) {
                    if (resList.get(i).getType() == 1) {
                        resList.get(i).setLocation(3);
                        break;
                    }
                }

                // Message 0 makes the handler call updateList on the main thread.
                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * EventBus calls this on the main thread for each posted IntHolder; -1 means no position was
     * sent. Removing a row shifts later rows up by one. For example, if row 0 (type 3, location 1)
     * is removed and the new row 0 is also type 3, that row takes location 1.
     */
    public void onEventMainThread(Containers.IntHolder positionHolder) {
        if (positionHolder.getValue()!= -1) {
            AppInfoBean removed = resList.remove(positionHolder.getValue());
            // The next app of the same type takes over the removed app's group header.
            if (positionHolder.getValue() < resList.size() && resList.get(positionHolder.getValue()).getType() == removed.getType()) {
                resList.get(positionHolder.getValue()).setLocation(removed.getLocation());
            }
            mAdapter.notifyDataSetChanged(resList);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // The adapter position indexes resList directly.
        AppInfoBean info = resList.get(position);

        Intent intent = new Intent(PrivacyListActivity.this, PrivacyDetailActivity.class);

        intent.putExtra("score", info.getScore());
        intent.putExtra("type", info.getType());
        intent.putExtra("pkgName", info.getPkgName());
        // The detail screen sends this position back over EventBus when the app has been
        // uninstalled.
        intent.putExtra("position", position);

        startActivity(intent);
    }

    private void updateList() {
        // Closes the loading dialog opened in initData, then hands the finished list to the
        // adapter.
        LoadingDialog.dismissShown();
        mAdapter.notifyDataSetChanged(resList);
    }
}
