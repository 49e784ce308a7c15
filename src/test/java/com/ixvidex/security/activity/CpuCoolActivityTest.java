/*
 * Robolectric tests for the CPU cooler screen, which scans the faked running processes, lists them
 * with tick boxes and stops the ticked ones when the clean button is pressed. Both tests move the
 * main looper forward in fixed steps through idle() instead of polling, so they rely on the
 * screen's scan and stop delays fitting inside those windows. The first test checks that an
 * unticked row and the trailing blank row are skipped. The second checks that a second press
 * during the stop loop adds no second loop and leaves exactly one result screen started.
 */
package com.ixvidex.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.push.KilledPackages;
import app.push.ProcessKillerTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KilledPackages.class)
public class CpuCoolActivityTest {

    /**
     * The 50 ms real sleep gives background threads time to run. Then the main looper's clock
     * moves forward by millis and every message due in that span is handled.
     */
    private static void idle(int millis) throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void coolerStopsOnlyTheTickedApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(ProcessKillerTest.process("com.game", 11),
                ProcessKillerTest.process("com.chat", 12), ProcessKillerTest.process("com.maps", 13)));
        for (String pkg : new String[]{"com.game", "com.chat", "com.maps"}) {
            ProcessKillerTest.install(app, pkg, 0);
        }
        KilledPackages.killed.clear();

        CpuCoolActivity activity = Robolectric.buildActivity(CpuCoolActivity.class).setup().visible().get();
        // The first 100 ms and then 3500 ms cover the scan before the list is read.
        idle(100);
        idle(3500);
        RecyclerView list = activity.findViewById(R.id.recycler_scan_cpu);
        // Three processes give four rows: one per app plus the trailing blank row.
        assertEquals(4, list.getAdapter().getItemCount());
        // untick the second row
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder by hand gives a real row view to click without waiting for
        // the RecyclerView to lay out its children.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.img_check).performClick();
        // the same holder reused as the trailing blank row: a tap there ticks nothing
        adapter.bindViewHolder(row, 3);
        row.itemView.performClick();
        activity.findViewById(R.id.clean_btn).performClick();
        // The 2000 ms window lets the stop loop finish and start the result screen.
        idle(2000);

        // The stops follow the list order, with the unticked com.chat left out.
        assertEquals(Arrays.asList("com.game", "com.maps"), KilledPackages.killed);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(AppEntity.ProcessType.CPU_COOLER, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals(Constant.DoneWithType.SCANED, result.getSerializableExtra(Constant.ProcessKey.DoneWithType));
    }

    @Test
    public void aSecondPressWhileTheStopLoopRunsStartsNoSecondLoop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Eight packages, com.app0 to com.app7, get pids 11 to 18, and each is installed as a
        // non-system app.
        for (int i = 0; i < 8; i++) {
            processes.add(ProcessKillerTest.process("com.app" + i, 11 + i));
            ProcessKillerTest.install(app, "com.app" + i, 0);
        }
        shadowOf(am).setProcesses(processes);
        KilledPackages.killed.clear();

        CpuCoolActivity activity = Robolectric.buildActivity(CpuCoolActivity.class).setup().visible().get();
        idle(100);
        idle(3500);
        // The first press starts the stop loop.
        activity.findViewById(R.id.clean_btn).performClick();
        // the press guard reads the wall clock
        Thread.sleep(2000);
        idle(2100);
        activity.findViewById(R.id.clean_btn).performClick();
        idle(2000);

        // Each package appears once and in list order. A second loop running beside the first
        // would repeat or interleave entries.
        assertEquals(Arrays.asList("com.app0", "com.app1", "com.app2", "com.app3", "com.app4", "com.app5", "com.app6"),
                KilledPackages.killed);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // Exactly one result screen was started: the queue is empty after the first one is taken.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
