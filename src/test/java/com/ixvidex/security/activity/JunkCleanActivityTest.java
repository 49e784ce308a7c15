/*
 * Robolectric tests for the junk clean screen. The main test mounts fake external storage, grants
 * storage permissions and places three junk files: a 2048-byte cache file, a 1024-byte log and a
 * 4096-byte APK in Download. It waits for CleanSpaceManager's scan, then checks the grouping, the
 * clean button label, which files are deleted and the extras of the single result screen. The
 * other tests check that no scan starts without permission, that leaving by the toolbar button
 * leaves no pending button callback, and that the expandable adapter tells its observers when its
 * group list is emptied.
 */
package com.ixvidex.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.JunkHeadInfo;
import com.ixvidex.security.view.adapter.PinnedHeaderExpandableAdapter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import app.push.AppUtils;
import app.push.CleanSpaceManager;
import app.push.CleanSpaceManagerTest;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {

    @Test
    public void listsJunkByGroupAndCleansOnlyTheTickedFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each file gets a different size so that every group total identifies its file.
        File cache = CleanSpaceManagerTest.junk(app.getCacheDir(), "a.cache", 2048);
        File log = CleanSpaceManagerTest.junk(Environment.getExternalStorageDirectory(), "b.log", 1024);
        File apk = CleanSpaceManagerTest.junk(new File(Environment.getExternalStorageDirectory(), "Download"), "old.apk", 4096);
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().visible().get();
        // The scan runs in CleanSpaceManager, and the adapter is read only after the test has
        // waited for it.
        CleanSpaceManagerTest.awaitScan(CleanSpaceManager.getInstance());

        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.explistview)).getExpandableListAdapter();
        // There are five groups. Group 0 totals the cache file, group 2 the APK, and group 1 holds
        // the log.
        assertEquals(5, adapter.getGroupCount());
        assertEquals(2048, ((JunkHeadInfo) adapter.getGroup(0)).getTotal());
        assertEquals(4096, ((JunkHeadInfo) adapter.getGroup(2)).getTotal());
        // the log file is unticked on its row; the APK of an app not installed starts unticked
        ExpandableListView list = activity.findViewById(R.id.explistview);
        // Clicking the rl_check of the log's row unticks it. With the APK already unticked, only
        // the 2048-byte cache file stays ticked.
        adapter.getChildView(1, 0, false, null, list).findViewById(R.id.rl_check).performClick();
        // The label is the clean_junk string followed by AppUtils' value and unit for the ticked
        // 2048 bytes.
        assertEquals(activity.getString(R.string.clean_junk) + AppUtils.formatResultValue(2048) + AppUtils.formatUnit(2048),
                ((TextView) activity.findViewById(R.id.btn_clean)).getText().toString());

        // The first press starts the count-down that ends in the clean.
        activity.findViewById(R.id.btn_clean).performClick();
        // a second tap during the count-down changes nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.btn_clean).performClick();
        Thread.sleep(200);
        // The real sleep gives background work time to run, and the extra 800 ms of looper time,
        // 900 ms counting the earlier 100, lets the count-down end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        assertFalse(cache.exists());
        assertTrue(log.exists());
        assertTrue(apk.exists());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.CLEAN, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        // Only the cache file's 2048 bytes are counted as cleaned.
        assertEquals(2048L, result.getLongExtra(Constant.ProcessKey.Booster.CleanSpace, -1));
        // No second result screen was queued, so the second tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionNoScanStarts() {
        // No storage permission is granted here, so the screen must ask for it instead of
        // scanning.
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        assertFalse(CleanSpaceManager.getInstance().isScanning());
        // WRITE_EXTERNAL_STORAGE is expected as the second entry of the last permission request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void leavingByTheToolbarStopsTheButtonTicking() {
        ActivityController<JunkCleanActivity> controller = Robolectric.buildActivity(JunkCleanActivity.class).setup();
        JunkCleanActivity activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button has no id here, so every ImageButton child of the
        // toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        controller.pause().stop().destroy();
        // handler and processRunable are read directly from the activity. After destroy, the
        // runnable must no longer be queued on that handler.
        assertFalse(activity.handler.hasCallbacks(activity.processRunable));
    }

    @Test
    public void anEmptiedJunkListTellsItsList() {
        List<JunkHeadInfo> groups = new ArrayList<>();
        groups.add(new JunkHeadInfo("Cache", R.drawable.junk_cache));
        PinnedHeaderExpandableAdapter adapter = new PinnedHeaderExpandableAdapter(groups, RuntimeEnvironment.getApplication(), null);
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // The adapter was given this same list, so clearing it empties the adapter's data.
        // notifyDataSetChanged must then call onChanged exactly once.
        groups.clear();
        adapter.notifyDataSetChanged();
        assertEquals(1, changes[0]);
    }
}
