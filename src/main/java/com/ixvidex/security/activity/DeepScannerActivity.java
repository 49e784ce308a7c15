/*
 * Drives DeepScanManager's scan and shows its progress as a bar, a percent label and the current
 * file name. The scan starts only from actionAfterGrantPermission, so nothing runs until storage
 * access is held. When the scan finishes, this screen opens ScanResultActivity with DEEP_SCAN and
 * sourceFromId and closes itself. Both the toolbar's back button and the back key stop the scan
 * before the screen goes.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;

import app.push.DeepScanManager;

/**
 * The deep scan: once the storage permission is held, the APK files on storage go through the
 * virus engine, and the findings open the scan-result screen as a DEEP_SCAN.
 */
public class DeepScannerActivity extends StoreagePermisionActivity {
    private ProgressBar mProgressBar;
    private TextView mProgress;
    private TextView mFile;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_scanner);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.deep_scan_title);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the scan before the screen closes through finishGoback.
                DeepScanManager.stop();
                finishGoback();
            }
        });
        mProgressBar = findViewById(R.id.pb_deep_scan);
        mProgress = findViewById(R.id.tv_deep_progress);
        mFile = findViewById(R.id.tv_deep_file);
    }

    @Override
    public void actionAfterGrantPermission() {
        DeepScanManager.start(this, new DeepScanManager.DeepScanListener() {
            @Override
            public void onProgress(int progress, String fileName) {
                // The same value feeds the bar and the label, so a progress of 42 shows the bar at
                // 42 and the text "42%".
                mProgressBar.setProgress(progress);
                mProgress.setText(progress + "%");
                mFile.setText(fileName);
            }

            @Override
            public void onFinished(int dangerous, int risky) {
                // Only the process type and the source id go to the result screen; the two counts
                // passed to onFinished are not put into the intent.
                Intent intent = new Intent(DeepScannerActivity.this, ScanResultActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.DEEP_SCAN);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // The scan screen closes so that back from the results does not return to a
                // finished scan.
                finish();
            }
        });
    }

    /**
     * Back still goes through super and closes the screen as usual; the scan is only stopped
     * first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DeepScanManager.stop();
        }
        return super.onKeyDown(keyCode, event);
    }
}
