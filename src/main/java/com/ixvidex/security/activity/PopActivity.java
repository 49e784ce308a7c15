/*
 * Shows the pop dialog held by the manager as a full-screen view, and closes when the user taps
 * OK, Cancel, Back or the area outside the dialog's content. onCreate and onNewIntent both call
 * renderContentView, which swaps the shown view for the manager's current pop, so a new intent to
 * the running screen shows the latest pop. Button taps log an event keyed by the pop, run the
 * pop's own handler, then finish. onDestroy then clears the manager's current pop.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;

import app.push.EventLogger;
import app.push.PopDialog;
import app.push.PopViewManager;

public class PopActivity extends AppCompatActivity {
    /**
     * Container from the layout that holds the built pop view; it is set in onCreate before the
     * first render.
     */
    ViewGroup mRootVp;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        renderContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pop);

        mRootVp = findViewById(R.id.root);

        renderContentView();
    }

    void renderContentView() {
        // Clears the previous pop view so repeated renders from onNewIntent never stack two pops.
        mRootVp.removeAllViews();

        // The manager is a shared singleton, so the pop it holds at render time is the one shown.
        basePop = PopViewManager.getInstance(MyApp.getContext()).getCurrentPop();
        buildView = basePop.buildView();
        mRootVp.addView(buildView,new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,LinearLayoutCompat.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = LinearLayoutCompat.LayoutParams.MATCH_PARENT;
        params.height = LinearLayoutCompat.LayoutParams.MATCH_PARENT;

        // Taps that land on the full-screen view outside the dialog close the screen.
        buildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Consumes taps on the dialog content so they don't reach the outer view's listener and
        // close the screen.
        basePop.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        basePop.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance().logEvent("dialog_click_cancle", basePop.getPopKey());
                // finish runs only if the pop's handler returns without throwing; on an exception
                // the trace is printed and the screen stays open.
                try {
                    basePop.onCancel();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        basePop.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance().logEvent("dialog_click", basePop.getPopKey());
                // Same rule as Cancel: finish is skipped if onOk throws.
                try {
                    basePop.onOk();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        basePop = null;
        // Resets the manager's current pop to null when this screen goes away, but keeps it when
        // the screen is recreated for a configuration change, whose new instance shows it again.
        if (!isChangingConfigurations()) {
            PopViewManager.getInstance(MyApp.getContext()).setCurrentPop(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the screen, then still passes the key on to the default handling.
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private View buildView;

    private PopDialog basePop;
}
