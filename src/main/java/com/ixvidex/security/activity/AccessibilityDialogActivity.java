/*
 * Displays a single message read from the intent's "content" extra; when that extra is missing or
 * empty, the text the layout defines stays unchanged.
 */
package com.ixvidex.security.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixvidex.security.R;

public class AccessibilityDialogActivity extends Activity{
    private TextView contentText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessibility_toast_view);
        contentText = findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))){
            contentText.setText(getIntent().getStringExtra("content"));
        }
    }
}
