/*
 * Lists the running apps that BatteryUtil.scanApps reports, in a horizontal strip of package names
 * and a tappable grid in which every app starts ticked. The save button stops each ticked app
 * through ProcessKiller, records the stop count and the current time, then asks BatteryUtil for
 * the save times and the phone, Wi-Fi and video times and opens ResultSafetyActivity with them.
 * The two lists are filled together in the scan callback, and each adapter is built over one of
 * them, so the adapters show new rows only after notifyDataSetChanged.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.adapter.BatteryScanAdapter;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.BatteryBean;

import java.util.ArrayList;
import java.util.List;

import app.push.AppUtils;
import app.push.RunningApp;
import app.push.AppSettings;
import app.push.BatteryGridAdapter;
import app.push.BatteryUtil;
import app.push.ProcessKiller;

/**
 * Battery saver: finds the running apps that drain the battery, shows them ticked, stops the
 * ticked ones and opens the result page with the time saved.
 */
public class BatterySaverActivity extends BaseScanActivity {
    /**
     * Package names for the strip; mScanAdapter is built over this same list, so rows are added
     * here and then announced.
     */
    private final List<String> mScanPackages = new ArrayList<>();
    /**
     * One BatteryBean per scanned app, in scan order; grid positions index straight into this
     * list, and saveBattery reads each bean's tick from it.
     */
    private final List<BatteryBean> mBatteryApps = new ArrayList<>();
    private BatteryScanAdapter mScanAdapter;
    private BatteryGridAdapter mGridAdapter;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGoback();
            }
        });
        mTitle = findViewById(R.id.tv_battery_title);
        RecyclerView scanList = findViewById(R.id.recycler_battery_scan);
        // Horizontal and not reversed, so the strip runs left to right in scan order.
        scanList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mScanAdapter = new BatteryScanAdapter(this, mScanPackages);
        scanList.setAdapter(mScanAdapter);
        GridView grid = findViewById(R.id.grid_battery);
        mGridAdapter = new BatteryGridAdapter(this, mBatteryApps);
        grid.setAdapter(mGridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position doubles as the index into mBatteryApps because the grid
                // adapter draws from that list; a tap flips the tick and redraws the whole grid.
                BatteryBean bean = mBatteryApps.get(position);
                bean.setSelected(!bean.getIsSelected());
                mGridAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBattery();
            }
        });
        // Each app found adds its package to the strip and a ticked bean to the grid; both
        // adapters are told only once the whole result has been added.
        BatteryUtil.scanApps(this, new BatteryUtil.ScanCallback() {
            @Override
            public void callback(List<RunningApp> apps) {
                for (RunningApp info : apps) {
                    mScanPackages.add(info.getPackageName());
                    BatteryBean bean = new BatteryBean();
                    bean.setPackageName(info.getPackageName());
                    bean.setAppName(info.getAppName());
                    bean.setAppIcon(AppUtils.loadIcon(BatterySaverActivity.this, info.getPackageName()));
                    bean.setSelected(true);
                    mBatteryApps.add(bean);
                }
                // The title changes to the found text whenever the callback arrives, even with an
                // empty result.
                mTitle.setText(R.string.battery_saver_found);
                mScanAdapter.notifyDataSetChanged();
                mGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Counts the ticked apps as it stops them: with 5 apps of which 3 are ticked, killProcess runs
     * three times and saveStoppedApps gets 3. With none ticked the count is 0 and the result page
     * still opens.
     */
    private void saveBattery() {
        int stopped = 0;
        for (BatteryBean bean : mBatteryApps) {
            if (bean.getIsSelected()) {
                ProcessKiller.killProcess(this, bean.getPackageName());
                stopped++;
            }
        }
        BatteryUtil.saveStoppedApps(stopped);
        // The save time in milliseconds since the epoch, stored under Battery_LAST_TIME.
        AppSettings.getInstance().setLong("Battery_LAST_TIME", System.currentTimeMillis());
        // Index 0 is read as hours and index 1 as minutes, so the list has to hold at least two
        // entries.
        List<Integer> times = BatteryUtil.getSaveTimes(this);
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
        intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 1);
        intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, times.get(0));
        intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, times.get(1));
        intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtil.getPhoneTimeOn(this));
        intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtil.getWifiTimeOn(this));
        intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtil.getVideoTimeOn(this));
        startActivity(intent);
        // No transition animation, and this screen finishes so that back from the result does not
        // return to it.
        overridePendingTransition(0, 0);
        finish();
    }
}
