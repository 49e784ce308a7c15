/*
 * Tests the screen that ranks installed apps by privacy risk. The shared helpers are also used by
 * the detail-screen test. install() builds a PackageInfo whose score follows from how many
 * sensitive permissions it requests. waitFor() sleeps and idles the main looper until the
 * RecyclerView holds enough bound rows. rows() lays the list out and condenses each row into its
 * digits and its visible header. setUp installs four apps with known scores, and each test checks
 * the resulting order, row removal through an EventBus event, and the intent a tap starts.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.ixvidex.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.push.Containers;
import app.push.EarlyInit;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyListActivityTest {
    /**
     * install() takes a prefix of this array, so order matters and n may range from 0 to 14.
     */
    static final String[] SENSITIVE = {"READ_CONTACTS", "WRITE_CONTACTS", "READ_SMS", "SEND_SMS", "RECEIVE_SMS",
            "RECEIVE_MMS", "READ_CALL_LOG", "WRITE_CALL_LOG", "PROCESS_OUTGOING_CALLS", "CALL_PHONE",
            "ACCESS_FINE_LOCATION", "ACCESS_BACKGROUND_LOCATION", "CAMERA", "RECORD_AUDIO"};

    /** Installs an app asking for the first n sensitive permissions (5 points each) and INTERNET (1). */
    static void install(String pkg, int n) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        // One slot more than n, so INTERNET always sits last, after the n sensitive permissions.
        info.requestedPermissions = new String[n + 1];
        for (int i = 0; i < n; i++) {
            info.requestedPermissions[i] = "android.permission." + SENSITIVE[i];
        }
        info.requestedPermissions[n] = "android.permission.INTERNET";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void waitFor(RecyclerView list, int rows) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about 5 seconds, and stops early once both the adapter
        // count and the laid-out children reach rows. It does not fail on timeout; the later
        // assertions do.
        for (int i = 0; i < 500 && (list.getAdapter().getItemCount() < rows || list.getChildCount() < rows); i++) {
            Thread.sleep(10);
            // Runs the UI work queued on the main looper, such as adapter updates, which the sleep
            // alone would not execute.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each row as its score and its shown header. */
    private static String rows(RecyclerView list) {
        // Measuring and laying out the RecyclerView creates its child views. A height of 2000
        // leaves room for every row, so getChildCount covers the whole list.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            // Non-digits are stripped from the score text. A row with a hidden header therefore
            // reads "56 " with a trailing space.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.score)).getText().toString().replaceAll("\\D", "")
                    + " " + (title.getVisibility() == View.VISIBLE ? title.getText() : ""));
        }
        return rows.toString();
    }

    @Before
    public void setUp() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        // Scores are 5n + 1: calm 1, spy 71, mid 56, mid2 61.
        install("com.example.calm", 0);
        install("com.example.spy", 14);
        install("com.example.mid", 11);
        install("com.example.mid2", 12);
    }

    @Test
    public void appsAreRankedByRiskAndScoreAndATapOpensTheDetail() throws Exception {
        PrivacyListActivity activity = Robolectric.buildActivity(PrivacyListActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(list, 4);

        // High risk comes first, then Average, then Low. Within Average, mid2 (61) comes before
        // mid (56), and only the first row of a group shows its header.
        assertEquals("[71 High risk, 61 Average risk, 56 , 1 Low risk]", rows(list));

        // An uninstalled app's row goes and its group keeps its header.
        Containers.IntHolder uninstalled = new Containers.IntHolder();
        // Position 1 is mid2, the first row of the Average group.
        uninstalled.setValue(1);
        EventBus.getDefault().post(uninstalled);
        shadowOf(Looper.getMainLooper()).idle();
        // mid now leads the Average group, so it takes over the header.
        assertEquals("[71 High risk, 56 Average risk, 1 Low risk]", rows(list));

        // Row 0 is com.example.spy, the High risk app with score 71.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.spy", detail.getStringExtra("pkgName"));
        assertEquals(3, detail.getIntExtra("type", 0));
        assertTrue(detail.getIntExtra("score", 0) > 70);
    }

    @Test
    public void anAppWithAStyledLabelIsListed() throws Exception {
        SpannableString label = new SpannableString("Bold App");
        // The bold span covers the first four characters, so the app label is a styled
        // CharSequence rather than plain text.
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bold";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        PrivacyListActivity activity = Robolectric.buildActivity(PrivacyListActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Five rows are expected: the four apps from setUp plus this one.
        waitFor(list, 5);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
