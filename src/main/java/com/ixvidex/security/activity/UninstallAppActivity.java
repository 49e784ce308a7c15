/*
 * Lists ScanManager's privacy apps, one row each. A removal is either an uninstall through the
 * system's ACTION_DELETE screen or, for a deep scan, the deletion of the APK file. A file deletion
 * drops its row at once. An uninstall is confirmed in onActivityResult by checking whether the
 * package is still installed, with the app in progress held in mUninstalling meanwhile. Each
 * removal updates both ScanManager and the local list, and the last one ends the screen.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.avl.entity.info.AppInfo;
import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.mgr.ScanManager;

import java.util.List;

import app.push.ApkFileUtil;
import app.push.PackageUtils;

/**
 * The privacy-risk apps of the last scan, each with its uninstall (or, for a deep scan's APK file,
 * delete) button. Once none is left it returns PRIVACY (0x37) as its result.
 */
public class UninstallAppActivity extends ThemableActivity {
    private final int PRIVACY = 0x37;
    /**
     * Request code of the uninstall intent, checked again in onActivityResult.
     */
    private final int UNINSTALL = 0x42;

    /**
     * Taken from the extras; DEEP_SCAN turns every action into a file deletion, and any other
     * value, or none, means an uninstall.
     */
    private AppEntity.ProcessType processType;
    private List<AppInfo> mApps;
    private RecyclerView.Adapter<AppHolder> mAdapter;
    /**
     * The app whose uninstall screen is open; it is set just before that screen starts and cleared
     * on every activity result.
     */
    private AppInfo mUninstalling;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_app_list);
        processType = (AppEntity.ProcessType) getIntent().getSerializableExtra(Constant.ProcessKey.ProcessType);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.uninstall_app_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        mApps = ScanManager.getInstance().getPrivacyApps();
        RecyclerView recycler = findViewById(R.id.rv_apps);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<AppHolder>() {
            @Override
            public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AppHolder(LayoutInflater.from(UninstallAppActivity.this)
                        .inflate(R.layout.item_scan_app, parent, false));
            }

            @Override
            public void onBindViewHolder(AppHolder holder, int position) {
                final AppInfo app = mApps.get(position);
                holder.icon.setImageDrawable(app.getAppIcon(UninstallAppActivity.this));
                holder.name.setText(app.getAppName());
                holder.desc.setText(app.getPackageName());
                // The button label follows the same DEEP_SCAN test that handle uses, so the label
                // always names the action the button performs.
                holder.action.setText(processType == AppEntity.ProcessType.DEEP_SCAN
                        ? R.string.result_delete : R.string.result_uninstall);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handle(app);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mApps.size();
            }
        };
        recycler.setAdapter(mAdapter);
    }

    private void handle(AppInfo app) {
        if (processType == AppEntity.ProcessType.DEEP_SCAN) {
            // The row is removed right after the delete call, without checking whether the file is
            // gone.
            ApkFileUtil.deleteFile(app.getFilePath());
            removed(app);
        } else {
            mUninstalling = app;
            startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPackageName())),
                    UNINSTALL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The uninstaller's result code says nothing; whether the app is still there does.
        if (requestCode == UNINSTALL && mUninstalling != null
                && !PackageUtils.isPackageInstalled(this, mUninstalling.getPackageName())) {
            removed(mUninstalling);
        }
        // Cleared for every request code and outcome, so a later result cannot act on an old app.
        mUninstalling = null;
    }

    /**
     * ScanManager's list and mApps are both updated, then the view redraws. With two apps, the
     * first removal leaves one row and the screen stays; the second empties the list, sets the
     * result and closes.
     */
    private void removed(AppInfo app) {
        ScanManager.getInstance().removePrivacyApp(app);
        mApps.remove(app);
        mAdapter.notifyDataSetChanged();
        if (mApps.isEmpty()) {
            // The result code itself carries the meaning, not RESULT_OK, and the intent holds no
            // extras.
            setResult(PRIVACY, new Intent());
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving before the list is empty sets no result, so the caller receives the default
        // RESULT_CANCELED.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The views of one item_scan_app row; the class is static and package-visible so that
     * WhiteListActivity can reuse it for the same layout.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
        Button action;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_app_name);
            desc = itemView.findViewById(R.id.tv_app_desc);
            action = itemView.findViewById(R.id.btn_app_action);
        }
    }
}
