/*
 * End-to-end test of privacy cleanup. The fake browser provider holds two pages and one search,
 * and the clipboard holds text. The test runs the looper until the screen starts the result
 * screen, then checks the count it sent and that the history, the searches and the clipboard are
 * all empty and the screen is finishing. After destroying the screen, it checks that the first
 * view under rl_left is not replaced.
 */
package com.ixvidex.security.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.push.FakeBrowserProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyCleanupActivityTest {
    @Test
    public void clearsTheClipboardAndTheHistoryThenOpensTheResultWithTheCount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FakeBrowserProvider.install(Arrays.asList("https://a.example/", "https://b.example/"), "weather");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));

        ActivityController<PrivacyCleanupActivity> controller = Robolectric.buildActivity(PrivacyCleanupActivity.class).setup();
        PrivacyCleanupActivity activity = controller.get();
        // A volume key is not consumed by the screen.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        Intent result = null;
        // The loop allows up to 200 rounds of 50 ms real sleep and 500 ms of looper time, up to
        // 100 s of looper time, and stops at the first started intent.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            result = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.PRIVACY_CLEAN, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        // two pages, one search and the clipboard
        assertEquals(4, result.getIntExtra(Constant.ProcessKey.PrivacyClean.CleanCount, 0));
        assertEquals(0, FakeBrowserProvider.history.size());
        assertEquals(0, FakeBrowserProvider.searches.size());
        // TextUtils.isEmpty passes for both null and empty clipboard text.
        assertTrue(TextUtils.isEmpty(clipboard.getText()));
        assertTrue(activity.isFinishing());
        // once the screen is gone its dust is no longer rebuilt
        controller.pause().stop().destroy();
        RelativeLayout left = activity.findViewById(R.id.rl_left);
        // The first child of rl_left is kept so its identity can be compared after more looper
        // time.
        Object dust = left.getChildAt(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a further second of looper time the same object is still the first child, so
        // nothing rebuilt it.
        assertSame(dust, left.getChildAt(0));
    }
}
