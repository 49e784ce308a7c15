/*
 * Full-screen preview of one snooper image whose file path comes in the "path" intent extra.
 * bindViews loads the image into the content view and wires two taps. Tapping the main area closes
 * the screen with no transition animation. Tapping the share view sends the same path to
 * UsageAccessUtil.share and logs an "app_lock_share_snooper_pv" event through EventTracker.
 */
package com.lorbevik.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import app.push.EventTracker;
import app.push.ImageLoader;
import com.ixvidex.security.R;
import app.push.UsageAccessUtil;

/**
 * 预览Snooper Activity
 */
public class PreviewSnooperActivity extends Activity{

    private ImageView contentImage;

    private View placeholderView = null;
    private View shareView = null;
    private View mainView = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_snooper_preview);
        // Views are bound before refresh runs.
        bindViews();
        refresh();
    }

    private void refresh() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refresh();
    }

    public void share() {
        UsageAccessUtil.share(this, getIntent().getStringExtra("path"), "", "", "", "");
        EventTracker.getInstance().onEvent("app_lock_share_snooper_pv", "1");
    }

    public void bindViews() {
        contentImage = findViewById(R.id.preview_content);
        shareView = findViewById(R.id.preview_share);
        mainView = findViewById(R.id.preview_snooper_main);

        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero for both animation resources turns off the exit and enter transitions, so
                // the preview disappears at once.
                overridePendingTransition(0, 0);
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        // Loading is skipped when the intent has no path extra, which leaves the image view empty.
        if (getIntent() != null && getIntent().getStringExtra("path") != null)
            ImageLoader.with(this).load(getIntent().getStringExtra("path")).into(contentImage);

    }
}
