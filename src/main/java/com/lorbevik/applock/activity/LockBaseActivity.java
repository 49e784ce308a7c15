package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixvidex.security.activity.ThemableActivity;
import com.lorbevik.applock.constant.Constant;

/**
 * Base of the app locker's screens. It reads where the screen was opened from, and whether it was
 * opened for a locked app outside the locker (the app's package rides along).
 */
public class LockBaseActivity extends ThemableActivity {
    protected int sourceFromId = -1;
    protected boolean isFromOutLocker = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            sourceFromId = intent.getIntExtra(com.ixvidex.security.constant.Constant.ProcessKey.ProcessTypeSource, -1);
            isFromOutLocker = intent.getStringExtra(Constant.EXTRA_LOCK_PACKAGE) != null;
        }
    }
}
