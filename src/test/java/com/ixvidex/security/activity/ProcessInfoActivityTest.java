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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KilledPackages.class)
public class ProcessInfoActivityTest {

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            names.add(((android.widget.TextView) row.findViewById(R.id.nativeAdTitle)).getText().toString());
        }
        return names;
    }

    @Test
    public void monitorListsTheRunningAppsAndStoppingOneRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(ProcessKillerTest.process("com.game", 11),
                ProcessKillerTest.process("com.chat", 12)));
        ProcessKillerTest.install(app, "com.game", 0);
        ProcessKillerTest.install(app, "com.chat", 0);
        KilledPackages.killed.clear();

        ActivityController<ProcessInfoActivity> controller = Robolectric.buildActivity(ProcessInfoActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.list_view);
        for (int i = 0; i < 300 && list.getAdapter().getCount() <= 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause();
        assertTrue(names(list).containsAll(Arrays.asList("com.game", "com.chat")));

        int row = list.getHeaderViewsCount() + names(list).indexOf("com.chat");
        list.getAdapter().getView(row, null, list).findViewById(R.id.nativeAdCallToAction).performClick();
        assertEquals(Arrays.asList("com.chat"), KilledPackages.killed);
        assertTrue(!names(list).contains("com.chat") && names(list).contains("com.game"));
    }

    @Test
    public void eachRefreshPassGroupsOnlyTheProcessesRunningNow() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(ProcessKillerTest.process("com.game", 11),
                ProcessKillerTest.process("com.chat", 12)));
        ProcessKillerTest.install(app, "com.game", 0);
        ProcessKillerTest.install(app, "com.chat", 0);
        ProcessInfoActivity activity = Robolectric.buildActivity(ProcessInfoActivity.class).create().get();
        ProcessInfoActivity.buildData(activity);

        // com.chat has ended by the next pass
        shadowOf(am).setProcesses(Arrays.asList(ProcessKillerTest.process("com.game", 11)));
        List<String> rows = new ArrayList<>();
        for (Object o : ProcessInfoActivity.buildData(activity)) {
            ProcessInfoBean bean = (ProcessInfoBean) o;
            if (bean.getpName() != null) {
                rows.add(bean.getpName() + " " + bean.getPid());
            }
        }
        assertEquals(Arrays.asList("com.game [11]"), rows);
    }
}
