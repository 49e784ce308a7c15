/*
 * Checks that the web-history switch on the privacy settings screen writes its state to
 * AppSettings and that a new instance of the screen shows the stored state.
 */
package com.ixvidex.security.activity;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixvidex.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.AppSettings;
import app.push.EarlyInit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    /**
     * Builds a fresh activity on every call, so a second call reads the switch as restored from
     * storage. The screen must have exactly three rows, and the first must be the web-history row.
     */
    private CheckBox webHistoryBox() {
        PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        LinearLayout container = activity.findViewById(R.id.container);
        assertEquals(3, container.getChildCount());
        return (CheckBox) container.getChildAt(0).findViewById(R.id.cb_action);
    }

    @Test
    public void webHistorySwitchIsStoredAndShownAgainOnReopen() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        // The starting value is read first so the test holds whichever value storage already
        // holds.
        boolean before = AppSettings.getInstance().isBrowsingNeedScan();

        webHistoryBox().performClick();

        assertEquals(!before, AppSettings.getInstance().isBrowsingNeedScan());
        assertEquals(!before, webHistoryBox().isChecked());
    }
}
