/*
 * Lists the apps AppInfoManager reports as locked, with their count in the title, and closes on
 * its one button.
 */
package com.lorbevik.applock.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.lorbevik.applock.adapter.SuccessAdapter;
import com.lorbevik.applock.entity.AppInfo;

import java.util.List;

import app.push.AppInfoManager;

/**
 * Shown once after the first password: the apps now protected.
 */
public class LockSuccessActivity extends LockBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_activity_success);
        List<AppInfo> locked = AppInfoManager.getInstance().getLockedApps();
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.lock_success_title, locked.size()));
        RecyclerView list = findViewById(R.id.rv_success);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SuccessAdapter(this, locked));
        findViewById(R.id.bt_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes the screen; nothing is saved or changed here.
                finish();
            }
        });
    }
}
