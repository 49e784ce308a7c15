/*
 * Shows the about screen: it fills in the installed version name, shows a tip icon when
 * UpgradeManager reports an update, and routes taps on the terms, policy and version rows. The
 * terms and policy rows both open TermsAndPrivacyActivity with the same url and the terms title.
 * The version row opens the store listing when an update exists and otherwise shows a toast.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvidex.security.R;

import app.push.RateHelper;
import app.push.UpgradeManager;

public class AboutSettingActivity extends ThemableActivity implements View.OnClickListener {
    private TextView mTerms, mPolicy, mVersionCode;
    private RelativeLayout mVersion;
    private ImageView mTips;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_setting);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.about_setting);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    private void initView() {
        mTerms = findViewById(R.id.tv_terms);
        mPolicy = findViewById(R.id.tv_policy);
        mVersion = findViewById(R.id.layout_item);
        mVersionCode = findViewById(R.id.content_detail);
        mTips = findViewById(R.id.iv_tips);
        // If the package lookup throws, the stack trace is printed and the version text keeps
        // whatever the layout set.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mVersionCode.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tip icon is set only here at creation, so it shows the update state as of when the
        // screen was built.
        if (UpgradeManager.getInstance(this).hasUpdate()) {
            mTips.setVisibility(View.VISIBLE);
        } else {
            mTips.setVisibility(View.GONE);
        }
        mTerms.setOnClickListener(this);
        mPolicy.setOnClickListener(this);
        mVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The terms case falls through into the policy case, so both rows launch the same
            // intent with the same extras.
            case R.id.tv_terms:
            case R.id.tv_policy:
                Intent intent = new Intent(AboutSettingActivity.this, TermsAndPrivacyActivity.class);
                intent.putExtra("url", "https://privacy.example/terms");
                intent.putExtra("title",getResources().getString(R.string.about_terms));
                AboutSettingActivity.this.startActivity(intent);
                break;
            case R.id.layout_item: {
                // Update state is checked again at click time, so the store opens only if an
                // update is pending now.
                if (UpgradeManager.getInstance(this).hasUpdate()) {
                    RateHelper.openStore(this, getPackageName());
                } else {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
                    // The toast sits at the bottom of the screen, lifted by 30 pixels.
                    toast.setGravity(Gravity.BOTTOM, 0, 30);
                    toast.show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-as-up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
