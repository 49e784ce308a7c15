/*
 * Exercises the swipe settings screens through their views and checks what SmartSwipeSetting
 * stores. setUp runs EarlyInit.init, then sets swipe on, corner mode on, floating off and the
 * bottom-left corner, so every test starts from the same stored state. The tests click switches,
 * dialog buttons and list items, idling the main looper after each step so dialogs and listeners
 * run. They then read both the stored settings and the hint texts the activity shows.
 */
package com.google.android.gms.swipe.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashSet;
import java.util.List;

import app.push.EarlyInit;
import app.push.SmartSwipeSetting;
import app.push.SwipeCornerPosition;
import app.push.SwipeEnableScope;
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
        // Forces the corner-disable tip to be shown, so switching off has to go through the
        // dialog.
        SwipeTipHelper.setShowCornerDisableTip(RuntimeEnvironment.getApplication(), true);
        SwipeSettingActivity activity = Robolectric.buildActivity(SwipeSettingActivity.class).setup().get();
        CompoundButton enable = activity.findViewById(R.id.swipe_setting_enable_switch);
        assertTrue(enable.isChecked());

        // Unchecking opens the tip instead of turning swipe off: the setting stays on while the
        // dialog is open.
        enable.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(SmartSwipeSetting.isEnabled());
        // The negative button confirms turning off, and afterwards the tip is no longer due to be
        // shown.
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
        // Progress 100 on the scale bar is expected to equal getMaxCornerScale.
        Dialog area = ShadowDialog.getLatestDialog();
        ((SeekBar) area.findViewById(R.id.swipe_area_scale)).setProgress(100);
        // Bottom-left was set in setUp. After clicking bottom-left and then bottom-right, the test
        // expects both bits set, the OR of the two values.
        area.findViewById(R.id.swipe_layout_position_bottom_left).performClick();
        area.findViewById(R.id.swipe_layout_position_bottom_right).performClick();
        // The stored values are checked only after the dialog is dismissed and the looper idled.
        area.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmartSwipeSetting.getMaxCornerScale(), SmartSwipeSetting.getCornerScale(), 0.001);
        assertEquals(SwipeCornerPosition.BOTTOM_LEFT.getValue() | SwipeCornerPosition.BOTTOM_RIGHT.getValue(),
                SmartSwipeSetting.getCornerPositions());

        activity.findViewById(R.id.swipe_advanced_setting_trigger_method).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog method = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the method list picks the floating button. Afterwards floating is on, corner
        // is off, the hint reads "Floating button" and the area row is disabled.
        method.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SmartSwipeSetting.isFloatingEnabled());
        assertFalse(SmartSwipeSetting.isCornerEnabled());
        assertEquals("Floating button",
                ((TextView) activity.findViewById(R.id.swipe_advanced_setting_trigger_method_hint)).getText().toString());
        assertFalse(activity.findViewById(R.id.swipe_advanced_setting_active_area_position).isEnabled());
    }

    @Test
    public void enableScopeAndExceptionAppsAreStored() {
        // Starts with an empty exception set, so the stored set holds only what the panel adds.
        SmartSwipeSetting.setExceptionApps(new HashSet<String>());
        // A single launcher activity for com.example.game is registered, so it is the only entry
        // in the app list, at position 0.
        ResolveInfo game = new ResolveInfo();
        game.nonLocalizedLabel = "Game";
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.example.game";
        game.activityInfo.name = "com.example.game.Main";
        game.activityInfo.applicationInfo = new ApplicationInfo();
        game.activityInfo.applicationInfo.packageName = "com.example.game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), game);
        SwipeAdvancedSettingActivity activity = Robolectric.buildActivity(SwipeAdvancedSettingActivity.class).setup().get();

        activity.findViewById(R.id.swipe_advanced_setting_enable_swipe_for).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog scope = ShadowDialog.getLatestDialog();
        scope.findViewById(R.id.swipe_enable_swipe_for_add_exception).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app picker is added straight to the window manager rather than as a dialog, so it is
        // found as the last view the shadow window manager holds.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View panel = windows.get(windows.size() - 1);
        ListView apps = panel.findViewById(R.id.swipe_select_list);
        // Position 0 selects the game; done stores it as an exception app.
        apps.performItemClick(null, 0, 0);
        panel.findViewById(R.id.swipe_select_done).performClick();
        // Choosing desktop and all apps sets the scope, and the exception set keeps the app picked
        // before.
        scope.findViewById(R.id.swipe_enable_swipe_for_desktop_and_all_apps).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SwipeEnableScope.DESKTOP_AND_ALL_APPS.getValue(), SmartSwipeSetting.getEnableScope());
        assertEquals("[com.example.game]", SmartSwipeSetting.getExceptionApps().toString());
        assertEquals("Desktop and all apps",
                ((TextView) activity.findViewById(R.id.swipe_advanced_setting_enable_swipe_for_hint)).getText().toString());
    }
}
