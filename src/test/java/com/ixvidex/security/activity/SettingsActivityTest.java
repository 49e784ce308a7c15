/*
 * Tests the main settings screen. row() finds a row by its displayed title. The test reads three
 * settings first, clicks their switches, and opens a second instance to check that each stored
 * value is inverted. The swipe and real-time values are also checked through their own classes. It
 * then clicks four rows and checks that each starts its paired screen.
 */
package com.ixvidex.security.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.swipe.ui.SwipeSettingActivity;
import com.ixvidex.security.R;
import com.ixvidex.security.mgr.ScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.EarlyInit;
import app.push.QuickSettings;
import app.push.SmartSwipeSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The row of the settings screen whose title is the string titleId. */
    private View row(SettingsActivity activity, int titleId) {
        // Compares each row's content_title text with the resolved string, and throws
        // AssertionError rather than returning null when no row matches.
        LinearLayout container = activity.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            if (activity.getString(titleId).equals(((TextView) row.findViewById(R.id.content_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + activity.getString(titleId));
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void switchesKeepTheirStateAfterReopeningAndRowsOpenTheirScreens() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        ScanManager.init(RuntimeEnvironment.getApplication());
        // The three values are captured before any click, so the test works from whatever state
        // storage holds.
        boolean autoClean = QuickSettings.getInstance().isAutoCleanEnabled();
        boolean swipe = SmartSwipeSetting.isEnabled();
        boolean realTime = ScanManager.getInstance().isRealTimeEnabled();
        SettingsActivity activity = open();

        row(activity, R.string.setting_auto_clean_title).findViewById(R.id.cb_action).performClick();
        row(activity, R.string.setting_smart_swipe).findViewById(R.id.cb_action).performClick();
        row(activity, R.string.setting_real_time_title).findViewById(R.id.cb_action).performClick();

        // A new instance has to build its switches from stored state, which is what this check
        // depends on.
        SettingsActivity reopened = open();
        assertEquals(!autoClean, ((SwitchCompat) row(reopened, R.string.setting_auto_clean_title).findViewById(R.id.cb_action)).isChecked());
        assertEquals(!swipe, ((SwitchCompat) row(reopened, R.string.setting_smart_swipe).findViewById(R.id.cb_action)).isChecked());
        assertEquals(!swipe, SmartSwipeSetting.isEnabled());
        // Real-time protection is checked only through ScanManager, not through the reopened
        // switch.
        assertEquals(!realTime, ScanManager.getInstance().isRealTimeEnabled());

        // rows and screens are paired by index, so both arrays must stay in the same order and
        // length.
        int[] rows = {R.string.setting_privacy, R.string.setting_smart_swipe_more, R.string.setting_language, R.string.about_setting};
        Class<?>[] screens = {PrivacySettingActivity.class, SwipeSettingActivity.class, LanguageSettingActivity.class, AboutSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Navigation rows respond on layout_item, while switches respond on cb_action.
            row(reopened, rows[i]).findViewById(R.id.layout_item).performClick();
            assertEquals(screens[i].getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
