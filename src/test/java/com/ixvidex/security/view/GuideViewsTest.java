package com.ixvidex.security.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvidex.security.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();

    /** Shows the guide for the given time, takes it away and blanks the given image. */
    private ImageView showThenRemove(View guide, int millis, int imageId) {
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        host.addView(guide);
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        host.removeView(guide);
        ImageView image = guide.findViewById(imageId);
        image.setImageDrawable(null);
        return image;
    }

    @Test
    public void theUsageGuidesHandLoopStopsWhenTheGuideIsTakenAway() {
        UsageGudieView guide = new UsageGudieView(activity, null);
        ImageView toggle = showThenRemove(guide, 2000, R.id.iv_toggle);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.iv_hand).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(toggle.getDrawable());
    }

    @Test
    public void thePermissionGuidesPendingRestartDoesNotRunOnceItIsTakenAway() {
        // one cycle takes about 2.6 s, then the next starts 1 s later
        ImageView toggle = showThenRemove(new PermissonGrantView(activity), 3000, R.id.iv_toggle_camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(toggle.getDrawable());
    }
}
