/*
 * Checks that clearing the selection through a TopAppAdapter wrapped around an AppAdapter leaves
 * no item selected and redraws the shown row's checkbox with the unchecked image. The adapter
 * backs a real RecyclerView in a Robolectric activity, so the row is bound and laid out as it
 * would be on a device.
 */
package com.ixvidex.security.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ixvidex.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAdapterTest {

    @Test
    public void clearingTheSelectionUnticksTheShownRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppAdapter adapter = new AppAdapter();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = activity.getPackageName();
        adapter.add(app);
        // Robolectric's main looper is paused, so idling it runs the pending layout pass that
        // binds row 0; without it getChildAt(0) would find no row.
        shadowOf(Looper.getMainLooper()).idle();

        new TopAppAdapter(adapter).clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getSelectedItemCount());
        ImageView check = list.getChildAt(0).findViewById(R.id.checkbox);
        assertEquals(R.mipmap.ic_checkbox_uncheck, shadowOf(check.getDrawable()).getCreatedFromResId());
    }
}
