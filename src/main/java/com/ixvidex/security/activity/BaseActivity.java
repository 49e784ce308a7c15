/*
 * Common base for screens. On creation it drops the title bar, locks portrait orientation, pushes
 * the activity onto ActivityStack, applies the chosen language, runs the initProxy hook and logs a
 * page start. onDestroy removes it from the stack again, and onStop logs a page stop. It also
 * tracks whether the activity sits between onResume and onPause, and it lets subclasses override
 * their window's screen brightness.
 */
package com.ixvidex.security.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.push.ActivityStack;
import app.push.AppSettings;
import app.push.EventLogger;
import app.push.LanguageHelper;

public abstract class BaseActivity extends AppCompatActivity {
    public final String TAG = "BaseActivity";
    protected AppSettings mPreferences;
    private boolean mIsResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes ahead of
        // super.onCreate and every setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityStack.getInstance().push(this);
        mPreferences = AppSettings.getInstance();
        // The language chosen in the language picker applies to every screen from its start.
        LanguageHelper.applyLanguage(this);
        // Empty hook for subclasses. It runs after the language is applied and before the page
        // start is logged.
        initProxy();
        EventLogger.getInstance().logPageStart(getLocalClassName());
    }

    public View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected void initProxy() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    /**
     * 设置app屏幕亮度
     * @param screenBrightness（0-255，-1表示跟随系统）
     */
    public void changeAppBrightness(int screenBrightness) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams= window.getAttributes();
        if (screenBrightness == -1) {
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Values at or below zero become 1, so 0 maps to 1/255 ≈ 0.004 rather than full dark,
            // and 128 gives about 0.502. A value of -1 was already taken by the branch above.
            layoutParams.screenBrightness = (screenBrightness > 0 ? screenBrightness : 1) / 255.0f;
        }
        window.setAttributes(layoutParams);
    }

    protected boolean needOrientation() {
        return true;
    }

    private boolean isSystemRotate() {
        // Reads the system auto-rotate flag, with 0 (off) as the default when the setting is
        // missing.
        return Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        /** report page stop */
        EventLogger.getInstance().logPageStop(getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    /**
     * True only between onResume and onPause.
     */
    protected boolean isResume() {
        return mIsResume;
    }
}
