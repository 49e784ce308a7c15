package com.google.android.gms.swipe.ui;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvidex.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.push.EarlyInit;
import app.push.SmartSwipeSetting;
import app.push.SwipeCornerPosition;
import app.push.SwipeTipHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeSettingsTest {

    @Before
    public void setUp() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        SmartSwipeSetting.setEnabled(true);
        SmartSwipeSetting.setCornerEnabled(true);
        SmartSwipeSetting.setFloatingEnabled(false);
        SmartSwipeSetting.setCornerPositions(SwipeCornerPosition.BOTTOM_LEFT.getValue());
    }

    @Test
    public void turningSwipeOffInCornerModeAsksOnceThenTurnsItOff() {
        SwipeTipHelper.setShowCornerDisableTip(RuntimeEnvironment.getApplication(), true);
        SwipeSettingActivity activity = Robolectric.buildActivity(SwipeSettingActivity.class).setup().get();
        CompoundButton enable = activity.findViewById(R.id.swipe_setting_enable_switch);
        assertTrue(enable.isChecked());

        enable.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(SmartSwipeSetting.isEnabled());
        tip.findViewById(R.id.swipe_btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SmartSwipeSetting.isEnabled());
        assertFalse(SwipeTipHelper.shouldShowCornerDisableTip(activity));
    }

    @Test
    public void advancedSettingsStoreTheMethodTheAreaAndKeepOneCorner() {
        SwipeAdvancedSettingActivity activity = Robolectric.buildActivity(SwipeAdvancedSettingActivity.class).setup().get();

        activity.findViewById(R.id.swipe_advanced_setting_active_area_position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog area = ShadowDialog.getLatestDialog();
        ((SeekBar) area.findViewById(R.id.swipe_area_scale)).setProgress(100);
        area.findViewById(R.id.swipe_layout_position_bottom_left).performClick();
        area.findViewById(R.id.swipe_layout_position_bottom_right).performClick();
        area.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmartSwipeSetting.getMaxCornerScale(), SmartSwipeSetting.getCornerScale(), 0.001);
        assertEquals(SwipeCornerPosition.BOTTOM_LEFT.getValue() | SwipeCornerPosition.BOTTOM_RIGHT.getValue(),
                SmartSwipeSetting.getCornerPositions());

        activity.findViewById(R.id.swipe_advanced_setting_trigger_method).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog method = (AlertDialog) ShadowDialog.getLatestDialog();
        method.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SmartSwipeSetting.isFloatingEnabled());
        assertFalse(SmartSwipeSetting.isCornerEnabled());
        assertEquals("Floating button",
                ((TextView) activity.findViewById(R.id.swipe_advanced_setting_trigger_method_hint)).getText().toString());
        assertFalse(activity.findViewById(R.id.swipe_advanced_setting_active_area_position).isEnabled());
    }
}
