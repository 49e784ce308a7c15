package com.ixvidex.security.activity;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.ixvidex.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

import app.push.EarlyInit;
import configserver.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackGoesToTheConfiguredServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        ConfigServer server = new ConfigServer(context.getFilesDir());
        try {
            OutputStream config = context.openFileOutput("cloud_config.json", Context.MODE_PRIVATE);
            config.write(("{\"protocolUrl\":{\"feedback\":\"" + server.getUrl() + "/apps/feedback/add\"}}").getBytes("UTF-8"));
            config.close();
            // the app read its config at start: read it again
            app.push.AdConfigLoader.onPushConfigChanged(context);
            FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

            ((EditText) activity.findViewById(R.id.et_feedback)).setText("Works well");
            activity.findViewById(R.id.btn_send).performClick();
            for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(1, server.feedback.size());
            assertTrue(server.feedback.get(0), server.feedback.get(0).startsWith("content=Works+well&pkg="));
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
