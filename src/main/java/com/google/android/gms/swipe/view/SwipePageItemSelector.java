/*
 * Panel that lists launchable apps as a multiple-choice list. Ticks start out matching
 * SmartSwipeSetting's exception apps, and each tap toggles that app's package and saves the full
 * set. showPanel fills the list, wires the buttons and adds the panel as its own window. Done
 * removes the window and then tells the listener.
 */
package com.google.android.gms.swipe.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvidex.security.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.push.SmartSwipeSetting;

/**
 * Panel over the settings screen listing the launchable apps; the ticked ones are smart swipe's
 * exception apps (SmartSwipeSetting). Done closes it.
 */
public class SwipePageItemSelector extends LinearLayout {

    public interface OnPanelCloseListener {
        void onPanelClosed();
    }

    /**
     * Created from a layout that must contain the swipe_select_list and swipe_select_done views
     * that showPanel looks up.
     */
    public SwipePageItemSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the list, fades the panel in over animDuration ms and shows it in its own window.
     */
    public void showPanel(int animDuration, final OnPanelCloseListener listener) {
        PackageManager pm = getContext().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // packages and labels are parallel lists: the label at index i belongs to the package at
        // index i, and list positions use the same index. An app with several launcher activities
        // appears once for each.
        final List<String> packages = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            packages.add(info.activityInfo.packageName);
            labels.add(String.valueOf(info.loadLabel(pm)));
        }
        // This one set is kept by the click listener, changed in place on every tap and written
        // back as a whole.
        final Set<String> exceptions = SmartSwipeSetting.getExceptionApps();
        ListView list = findViewById(R.id.swipe_select_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, labels));
        // A row is ticked when its package is already an exception. Rows sharing a package start
        // with the same state.
        for (int i = 0; i < packages.size(); i++) {
            list.setItemChecked(i, exceptions.contains(packages.get(i)));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // remove returns false when the package was not in the set, so it is added
                // instead. Each tap therefore flips membership: absent becomes present, present
                // becomes absent.
                if (!exceptions.remove(packages.get(position))) {
                    exceptions.add(packages.get(position));
                }
                // Saved on every tap, so closing the panel does not need a separate save.
                SmartSwipeSetting.setExceptionApps(exceptions);
            }
        });
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        findViewById(R.id.swipe_select_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is removed before the listener is called, so the listener runs with
                // the panel already gone.
                windowManager.removeView(SwipePageItemSelector.this);
                if (listener != null) {
                    listener.onPanelClosed();
                }
            }
        });
        // Starts fully transparent and fades to opaque over animDuration ms; 0 makes it appear at
        // once.
        setAlpha(0f);
        animate().alpha(1f).setDuration(animDuration);
        // Full-size opaque window with no flags set, so it takes focus and touch input while it is
        // shown.
        windowManager.addView(this, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.OPAQUE));
    }
}
