package com.ixvidex.security.activity;

import android.os.Bundle;

import com.ixvidex.security.R;

/**
 * Base of every screen. It applies the app theme before the window is made, and a screen that
 * has a toolbar (isHaveToolbar) gets its action bar's up button, which arrives at
 * onOptionsItemSelected as android.R.id.home.
 */
public abstract class ThemableActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onThemeSettings();
        super.onCreate(savedInstanceState);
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

    /**
     * Sets the screen's theme; runs before the window is made.
     */
    protected void onThemeSettings() {
        setTheme(R.style.AppTheme);
    }
}
