/*
 * Sends the typed feedback to the feedback url in ConfigManager's config. A tap trims the text,
 * ignores it if nothing is left, reads the url on the main thread and posts from a new thread. The
 * outcome returns to the main thread, where a toast reports it, and only a successful send closes
 * the screen. send builds a form-encoded body of the text, this app's package name and its version
 * code, and counts any 2xx reply as success.
 */
package com.ixvidex.security.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvidex.security.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.push.ConfigManager;

/**
 * The drawer's feedback screen: posts the typed text, with this app's package and version, to the
 * config's feedback url, then thanks the user and closes.
 */
public class FeedbackActivity extends ThemableActivity implements View.OnClickListener {
    private EditText mContent;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.feedback_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mContent = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes text that holds only spaces count as empty, so it is never sent.
        final String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        final String url = ConfigManager.getConfig(this).getProtocolUrl().getFeedbackUrl();
        // The request runs off the main thread, since Android throws NetworkOnMainThreadException
        // for network work on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = send(url, content);
                // The toast and finish touch the UI, so they run back on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FeedbackActivity.this, sent ? R.string.feedback_sent : R.string.feedback_failed,
                                Toast.LENGTH_SHORT).show();
                        if (sent) {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    private boolean send(String url, String content) {
        HttpURLConnection connection = null;
        try {
            // URLEncoder turns spaces into "+", so the text "hi there" goes out as
            // "content=hi+there"; the version code is an int and is appended unencoded.
            String body = "content=" + URLEncoder.encode(content, "UTF-8")
                    + "&pkg=" + URLEncoder.encode(getPackageName(), "UTF-8")
                    + "&version=" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Both the connect and the read give up after 10 seconds, and the resulting exception
            // becomes a false result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Integer division keeps only the hundreds digit: 200 and 204 give 2 and count as
            // sent, while 302 gives 3 and 500 gives 5 and do not.
            return connection.getResponseCode() / 100 == 2;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on success and on failure alike; the connection is null only if the failure
            // came before it was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the toolbar's up button included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
