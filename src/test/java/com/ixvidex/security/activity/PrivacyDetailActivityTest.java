/*
 * Tests the permission detail screen for one installed app. The test installs an app, opens the
 * screen with the app's package, risk type, score and list position, and checks the risk label and
 * the grouped permission rows. It then presses uninstall and checks the delete intent. Finally it
 * removes the package and pauses and resumes the screen, expecting it to finish and to post its
 * list position on the EventBus. That position is what lets the list screen drop the row.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvidex.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.push.Containers;
import app.push.EarlyInit;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDetailActivityTest {
    /**
     * Starts at -1, which no real row has. If no IntHolder event arrives during the uninstall
     * step, it stays -1 and the final assertion fails.
     */
    private int removedRow = -1;

    /**
     * EventBus finds this handler by its name and event type once the test instance is registered,
     * and stores the posted row position.
     */
    public void onEventMainThread(Containers.IntHolder holder) {
        removedRow = holder.getValue();
    }

    @Test
    public void permissionsAreListedByScoreAndUninstallingReportsTheRow() throws Exception {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        // With n = 2 the app requests READ_CONTACTS, WRITE_CONTACTS and INTERNET, for a score of 2
        // × 5 + 1 = 11. That is the same score passed in the extras below.
        PrivacyListActivityTest.install("com.example.mid", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyDetailActivity.class)
                .putExtra("pkgName", "com.example.mid").putExtra("type", 2).putExtra("score", 11).putExtra("position", 1);
        ActivityController<PrivacyDetailActivity> controller = Robolectric.buildActivity(PrivacyDetailActivity.class, intent).setup().visible();
        PrivacyDetailActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for the three permission rows to be bound and laid out before they are read.
        PrivacyListActivityTest.waitFor(list, 3);

        assertEquals("Average privacy risk", ((TextView) activity.findViewById(R.id.require)).getText().toString());
        String[] names = {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.INTERNET"};
        // null stands for a hidden header: only the first row of each group shows its group's
        // title.
        String[] headers = {"Dangerous permissions", null, "Normal permissions"};
        for (int i = 0; i < 3; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
            assertEquals(headers[i], title.isShown() ? title.getText().toString() : null);
        }

        activity.findViewById(R.id.btn_uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.mid", uninstall.getDataString());

        // The test is registered only around the deletion and resume, so the only event it can
        // capture is the one the screen posts there.
        EventBus.getDefault().register(this);
        shadowOf(activity.getPackageManager()).deletePackage("com.example.mid");
        // The screen is expected to notice on resume that its package is gone, and then finish and
        // report the row.
        controller.pause().resume();
        EventBus.getDefault().unregister(this);

        assertTrue(activity.isFinishing());
        assertEquals(1, removedRow);
    }
}
