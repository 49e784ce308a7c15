/*
 * Shows the notification cleaner's guide layout; its button opens NewNoticesSdkCleanAvtivity and
 * closes the guide, so Back from the cleaner does not return here.
 */
package org.nt.notifylib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixvidex.security.R;

/**
 * First-run guide of the notification cleaner, shown once access is granted: its button opens
 * the cleaner's screen.
 */
public class NoticesSdkGuideAvtivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notices_guide);
        findViewById(R.id.notices_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label extra is passed on unchanged, and is null if this activity got none.
                startActivity(new Intent(NoticesSdkGuideAvtivity.this, NewNoticesSdkCleanAvtivity.class)
                        .putExtra("label", getIntent().getStringExtra("label")));
                finish();
            }
        });
    }
}
