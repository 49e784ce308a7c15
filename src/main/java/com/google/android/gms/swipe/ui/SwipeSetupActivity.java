/*
 * Asks the user to allow this app to draw over other apps. The button opens that permission page
 * for this package. onResume closes the screen once permission is granted, which covers the user
 * coming back from settings with it enabled.
 */
package com.google.android.gms.swipe.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixvidex.security.R;

import app.push.AppContextHolder;

/**
 * Guides the user to let this app draw over other apps, which the swipe corner needs.
 */
public class SwipeSetupActivity extends AppCompatActivity {

    /**
     * Setup is only needed on Android M and later, and only while overlay permission is missing;
     * below M it is never needed.
     */
    public static boolean needSetup() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AppContextHolder.getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_activity_setup);
        findViewById(R.id.swipe_setup_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:" URI opens the overlay setting for this app instead of the full
                // list of apps.
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so granting permission and coming back closes it at
        // once.
        if (!needSetup()) {
            finish();
        }
    }
}
