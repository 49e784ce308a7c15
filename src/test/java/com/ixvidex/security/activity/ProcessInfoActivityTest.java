/*
 * Tests the running-process screen against processes set on the shadow ActivityManager. running()
 * installs each package and sets one process per package, replacing any earlier list. The first
 * test waits for rows, presses the stop control on one row, and checks through the KilledPackages
 * shadow that only that package was killed and its row removed. The second test calls buildData
 * twice with a changed process list, so a process that ended between passes must not appear in the
 * second result.
 */
package com.ixvidex.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvidex.security.R;
import com.ixvidex.security.entity.ProcessInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.push.KilledPackages;
import app.push.ProcessKillerTest;

/**
 * Swaps in the KilledPackages shadow, whose killed list records the packages the screen asks to
 * kill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KilledPackages.class)
public class ProcessInfoActivityTest {

    /**
     * Adapter positions include header views, so reading starts after them. Each row is inflated
     * fresh through getView with a null convertView, and the package name is read from its
     * nativeAdTitle view.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            names.add(((android.widget.TextView) row.findViewById(R.id.nativeAdTitle)).getText().toString());
        }
        return names;
    }

    /** Installs the user apps and runs one process of each, pids from 11 on. */
    private static ActivityManager running(Application app, String... packages) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            // Pids are assigned in argument order: com.game gets 11 and com.chat gets 12.
            processes.add(ProcessKillerTest.process(packages[i], 11 + i));
            ProcessKillerTest.install(app, packages[i], 0);
        }
        shadowOf(am).setProcesses(processes);
        return am;
    }

    @Test
    public void monitorListsTheRunningAppsAndStoppingOneRemovesIt() throws Exception {
        running(RuntimeEnvironment.getApplication(), "com.game", "com.chat");
        // killed is static and survives across tests, so it is emptied before this test's kill is
        // checked.
        KilledPackages.killed.clear();

        ActivityController<ProcessInfoActivity> controller = Robolectric.buildActivity(ProcessInfoActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.list_view);
        // The count includes header views, so the loop waits until it exceeds one. It gives up
        // after 300 rounds of 10 ms.
        for (int i = 0; i < 300 && list.getAdapter().getCount() <= 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause();
        assertTrue(names(list).containsAll(Arrays.asList("com.game", "com.chat")));

        // The adapter position is the header count plus the index among app rows.
        int row = list.getHeaderViewsCount() + names(list).indexOf("com.chat");
        list.getAdapter().getView(row, null, list).findViewById(R.id.nativeAdCallToAction).performClick();
        assertEquals(Arrays.asList("com.chat"), KilledPackages.killed);
        assertTrue(!names(list).contains("com.chat") && names(list).contains("com.game"));
    }

    @Test
    public void eachRefreshPassGroupsOnlyTheProcessesRunningNow() {
        running(RuntimeEnvironment.getApplication(), "com.game", "com.chat");
        ProcessInfoActivity activity = Robolectric.buildActivity(ProcessInfoActivity.class).create().get();
        // The first pass runs while both processes are listed.
        ProcessInfoActivity.buildData(activity);

        // com.chat has ended by the next pass
        running(RuntimeEnvironment.getApplication(), "com.game");
        List<String> rows = new ArrayList<>();
        for (Object o : ProcessInfoActivity.buildData(activity)) {
            ProcessInfoBean bean = (ProcessInfoBean) o;
            // Beans without a process name are skipped, so only process entries are compared.
            if (bean.getpName() != null) {
                rows.add(bean.getpName() + " " + bean.getPid());
            }
        }
        // The pid field prints as a bracketed list. com.game's single process 11 therefore reads
        // "[11]".
        assertEquals(Arrays.asList("com.game [11]"), rows);
    }
}
