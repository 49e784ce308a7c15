/*
 * Reads the first-launch flag, which defaults to true, and writes false on that first run, so only
 * the very first launch passes true to MainActivity; the launcher then finishes so it never stays
 * on the back stack.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixvidex.security.constant.Constant;

import app.push.SpHelper;

/**
 * The launcher: opens the home screen, telling it whether this is the app's first launch.
 */
public class StartPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean firstLaunch = SpHelper.getBoolean(this, Constant.Pref.IS_FIRST_LAUNCH, true);
        if (firstLaunch) {
            SpHelper.setBoolean(this, Constant.Pref.IS_FIRST_LAUNCH, false);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(Constant.Pref.IS_FIRST_LAUNCH, firstLaunch);
        startActivity(intent);
        finish();
    }
}
