package com.ixvidex.security.activity;

import android.os.Bundle;

import com.ixvidex.security.R;

/**
 * Base of every screen. A screen that has a toolbar (isHaveToolbar) gets a theme without an
 * action bar before the window is made, and its action bar's up button, which arrives at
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
     * Sets the screen's theme; runs before the window is made. A screen with a toolbar gets the
     * app theme, which has no action bar of its own, so that the toolbar can be the action bar;
     * other screens keep the theme the manifest gives them.
     */
    protected void onThemeSettings() {
        if (isHaveToolbar()) {
            setTheme(R.style.AppTheme);
        }
    }
}
