package com.ixvidex.security.view;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvidex.security.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissonGrantViewTest {

    @Test
    public void aPendingRestartDoesNotRunOnceTheGuideIsTakenAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        PermissonGrantView guide = new PermissonGrantView(activity);
        host.addView(guide);
        // one cycle takes about 2.6 s, then the next starts 1 s later
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        host.removeView(guide);
        ImageView toggle = guide.findViewById(R.id.iv_toggle_camera);
        toggle.setImageDrawable(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(toggle.getDrawable());
    }
}
