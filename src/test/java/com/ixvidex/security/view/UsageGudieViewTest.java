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
public class UsageGudieViewTest {

    @Test
    public void theHandLoopStopsWhenTheGuideIsTakenAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        UsageGudieView guide = new UsageGudieView(activity, null);
        host.addView(guide);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ImageView hand = guide.findViewById(R.id.iv_hand);
        assertEquals(View.VISIBLE, hand.getVisibility());

        host.removeView(guide);
        ImageView toggle = guide.findViewById(R.id.iv_toggle);
        toggle.setImageDrawable(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(toggle.getDrawable());
    }
}
