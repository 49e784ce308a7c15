/*
 * Drives a Wi-Fi check flow that shows a security check, a signal boost and a speed test in one
 * frame, either as a single step or as a run through all three. onCreate reads the "is_single",
 * "is_mobile" and "index" extras and shows the first step through setFragment. Each step reports
 * back through onResult. onResult saves the step's outcome in SpHelper, then either moves to the
 * next step or hands off to showResult. showResult opens ResultSafetyActivity.
 */
package com.ixvidex.security.activity.wifi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.BaseScanActivity;
import com.ixvidex.security.activity.ResultSafetyActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.ConnectAccessPoint;
import com.ixvidex.security.mgr.NetWiFiManager;

import app.push.SpHelper;
import app.push.SecurityCheckFragment;
import app.push.SignalBoostFragment;
import app.push.SpeedTestFragment;
import app.push.AdManager;
import app.push.PageTracker;

/**
 * This class is for All test, contain security check,signal boost,speed test.
 */
public class AllCheckActivity extends BaseScanActivity {

    /**
     * The layout of button contain titles
     */
    LinearLayout mBottomLayout;

    /**
     * The titles of functions
     */
    TextView mSecurityText;
    TextView mSignalText;
    TextView mSpeedText;

    TextView mFinishTitle;

    /**
     * True when the intent asked for one step only; the step bar is then hidden and a finished
     * step goes straight to the result screen.
     */
    boolean isSingleCheck;

    /**
     * True when the speed test measures a mobile connection, so its result is saved under one
     * fixed key rather than per access point.
     */
    boolean isMobile;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alltest);

        mBottomLayout = findViewById(R.id.bottom_layout);

        mSecurityText = findViewById(R.id.tv_security_check);
        mSignalText = findViewById(R.id.tv_signal_boost);
        mSpeedText = findViewById(R.id.tv_speed_test);

        mFinishTitle = findViewById(R.id.tv_title_finish);

        isSingleCheck = getIntent().getBooleanExtra("is_single", false);
        // INVISIBLE keeps the bar's space in the layout, while hideBottom later removes that space
        // with GONE.
        if (isSingleCheck) {
            mBottomLayout.setVisibility(View.INVISIBLE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        isMobile = getIntent().getBooleanExtra("is_mobile", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGoback();
            }
        });

        // A missing "index" extra starts the flow at the security check.
        setFragment(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void handleOwnIntent(Intent intent) {
        super.handleOwnIntent(intent);
        // Logs the result page and loads the "result_int" interstitial when this activity handles
        // its own intent.
        PageTracker.getInstance().trackPage("result_page");
        AdManager.getInstance().loadInterstitial("result_int",R.layout.dialog_result_ad_layout, null);
    }

    /**
     * Swaps the frame to the step for index 0, 1 or 2, turns that tab's text white with its
     * selected icon and sets the title; any other index commits nothing. Earlier tabs are not
     * reset, so in a full run each step already reached stays highlighted.
     */
    public void setFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (index == 0) {
            mSecurityText.setTextColor(Color.WHITE);
            mSecurityText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.security_icon_home_selected, 0, 0);
            mFinishTitle.setText(getString(R.string.security_check));
            transaction.replace(R.id.rl_frame, new SecurityCheckFragment());
            // commitAllowingStateLoss lets the swap happen even after the state was saved, in
            // which case it may not survive a restore.
            transaction.commitAllowingStateLoss();
        } else if (index == 1) {
            mSignalText.setTextColor(Color.WHITE);
            mSignalText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.signal_icon_home_selected, 0, 0);
            mFinishTitle.setText(getString(R.string.signal_boost));
            transaction.replace(R.id.rl_frame, new SignalBoostFragment());
            transaction.commitAllowingStateLoss();
        } else if (index == 2) {
            mFinishTitle.setText(getString(R.string.speed_test));
            mSpeedText.setTextColor(Color.WHITE);
            mSpeedText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_icon_home_selected, 0, 0);
            transaction.replace(R.id.rl_frame, new SpeedTestFragment());
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Builds the extras for the result screen: in a full run "index" is 3 and the title changes,
     * in single mode "index" is the step number, and only the speed test (2) adds "speed".
     */
    public void showResult(int result, String speed) {
        Bundle bundle = new Bundle();
        if (!isSingleCheck) {
            bundle.putInt("index", 3);
            mFinishTitle.setText(getString(R.string.overall_opti));
        } else {
            if (result == 0) {
                bundle.putInt("index", 0);
            } else if (result == 1) {
                bundle.putInt("index", 1);
            } else if (result == 2) {
                bundle.putInt("index", 2);
                bundle.putString("speed", speed);
            }
        }
        //start result activity
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtras(bundle);

        // Passes on the source id held by the base activity and marks the process type as Wi-Fi.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.WIFI);
        startActivity(intent);
    }

    /**
     * Saves the step outcome and moves the flow on, doing nothing once the activity is finishing.
     * Security and signal results are keyed by the connected BSSID followed directly by a suffix,
     * so each network keeps its own flags.
     */
    public void onResult(int result, String speed) {
        if (!isFinishing()) {
            ConnectAccessPoint accessPoint = NetWiFiManager.getInstance(this).getConnectAccessPoint();
            if (result == 0) {
                SpHelper.put(this, accessPoint.getBssid() + "is_wifi_safe", 1);
            } else if (result == 1) {
                SpHelper.put(this, accessPoint.getBssid() + "is_signal_boosted", true);
            } else if (result == 2) {
                if(isMobile){
                    SpHelper.put(this, "mobile_speed",speed);
                }else{
                    SpHelper.put(this, accessPoint.getBssid() + "speed_test_result", speed);
                }
            }

            // In a full run, result 0 leads to setFragment(1), result 1 to setFragment(2), and
            // result 2 ends the run with showResult; single mode always goes to showResult.
            // Example: a full run's speed test (2) opens the result screen with index 3.
            if (result != 2 && !isSingleCheck) {
                setFragment(result + 1);
            } else {
                showResult(result, speed);
            }
        }
    }

    /**
     * GONE frees the bar's space, unlike the INVISIBLE used in single mode.
     */
    public void hideBottom() {
        mBottomLayout.setVisibility(View.GONE);
    }

}
