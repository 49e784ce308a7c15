package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorbevik.applock.constant.Constant;

import app.push.ActivityStack;

/**
 * Base of the app locker's screens. It keeps the screen in ActivityStack from onCreate until
 * onDestroy (so a finished password setup can close them), and reads where the screen was opened
 * from and whether it was opened for a locked app outside the locker (the app's package rides
 * along).
 */
public class LockBaseActivity extends AppCompatActivity {
    protected int sourceFromId = -1;
    protected boolean isFromOutLocker = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        Intent intent = getIntent();
        if (intent != null) {
            sourceFromId = intent.getIntExtra(com.ixvidex.security.constant.Constant.ProcessKey.ProcessTypeSource, -1);
            isFromOutLocker = intent.getStringExtra(Constant.EXTRA_LOCK_PACKAGE) != null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isHaveToolbar() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Whether the screen's layout holds a toolbar of its own.
     */
    protected boolean isHaveToolbar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }
}
