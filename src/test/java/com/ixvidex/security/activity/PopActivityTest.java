/*
 * Tests the full-screen pop activity, which shows whatever pop PopViewManager holds as current.
 * show() makes a pop current and builds the activity, and button() finds a button by its label.
 * The Wi-Fi pop and the memory-clean list pop are checked the same way: "not now" only finishes
 * the screen, while the confirm button opens the matching screen. Recreating the activity keeps
 * the same pop, and destroying it clears the current pop.
 */
package com.ixvidex.security.activity;

import android.app.Application;
import android.net.wifi.WifiInfo;
import android.widget.Button;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.wifi.AllCheckActivity;
import com.ixvidex.security.pop.CleanMemoryPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.push.PopDialog;
import app.push.PopViewManager;
import app.push.WifiPopDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pop screen showing a pop in its own full layout. */
@RunWith(RobolectricTestRunner.class)
public class PopActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PopDialog wifiPop() {
        // The Wi-Fi pop is built for a network whose SSID is "CafeNet".
        return new WifiPopDialog(app, new WifiInfo.Builder().setSsid("CafeNet".getBytes()).build());
    }

    private ActivityController<PopActivity> show(PopDialog pop) {
        // The pop is made current before the activity is built, because the activity shows the
        // current pop when it is set up.
        PopViewManager.getInstance(app).setCurrentPop(pop);
        return Robolectric.buildActivity(PopActivity.class).setup();
    }

    private Button button(PopActivity screen, int label) {
        Button cancel = screen.findViewById(R.id.btn_cancel);
        // If btn_cancel shows the label, it is returned. Otherwise btn_ok is returned without
        // checking its text, so the label is assumed to be on one of the two buttons.
        boolean onCancel = app.getString(label).equals(cancel.getText().toString());
        return onCancel ? cancel : (Button) screen.findViewById(R.id.btn_ok);
    }

    @Test
    public void wifiPopCheckOpensTheCheckScreenAndNotNowOnlyCloses() {
        PopActivity screen = show(wifiPop()).get();
        button(screen, R.string.not_now).performClick();
        assertTrue(screen.isFinishing());
        // A null next intent means "not now" started no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        screen = show(wifiPop()).get();
        button(screen, R.string.notification_check).performClick();
        assertEquals(AllCheckActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listPopBoostOpensTheBoostScreenAndNotNowOnlyCloses() {
        PopActivity screen = show(new CleanMemoryPop(app, Collections.emptyList())).get();
        button(screen, R.string.not_now).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        screen = show(new CleanMemoryPop(app, Collections.emptyList())).get();
        button(screen, R.string.booster).performClick();
        assertEquals(PhoneBoostActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rotationKeepsThePopAndClosingReleasesIt() {
        PopDialog pop = wifiPop();
        // recreate() rebuilds the activity the way a rotation does.
        ActivityController<PopActivity> controller = show(pop).recreate();
        assertSame(pop, PopViewManager.getInstance(app).getCurrentPop());
        TextView ssid = controller.get().findViewById(R.id.tv_ssid);
        assertTrue(ssid.getText().toString().contains("CafeNet"));

        controller.pause().stop().destroy();
        // Destroying the screen clears PopViewManager's current pop.
        assertNull(PopViewManager.getInstance(app).getCurrentPop());
    }
}
