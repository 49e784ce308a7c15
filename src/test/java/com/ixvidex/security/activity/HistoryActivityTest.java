/*
 * Tests the browsing-history and search-history screens against a fake browser provider that holds
 * two pages and one search term. setUp installs that provider, initialises ScanManager and runs a
 * scan so that both screens have data before they are built. One test opens a page from a row and
 * clears the whole history. The other lists the search term and presses ignore.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.mgr.ScanManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.push.EarlyInit;
import app.push.FakeBrowserProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        // The provider holds two page URLs and the single search "weather".
        FakeBrowserProvider.install(Arrays.asList("https://a.example/", "https://b.example/"), "weather");
        ScanManager.init(RuntimeEnvironment.getApplication());
        // The scan must run after ScanManager.init and before any screen is built, because the
        // screens list what the scan found.
        ScanManagerTest.runScan(new ArrayList<String>());
    }

    @Test
    public void browsingHistoryRowOpensItsPageAndClearEmptiesTheBrowserHistory() {
        BrowsingHistoryActivity activity = Robolectric.buildActivity(BrowsingHistoryActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // The second row opens an ACTION_VIEW intent carrying the second URL.
        list.getChildAt(1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://b.example/", page.getDataString());

        activity.findViewById(R.id.btn_clear).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The clear button sets result code 0x21, finishes the screen and empties the provider's
        // history.
        assertEquals(0x21, shadow.getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(0, FakeBrowserProvider.history.size());
    }

    @Test
    public void searchHistoryListsTheTermsAndIgnoreLeavesThem() {
        SearchHistoryActivity activity = Robolectric.buildActivity(SearchHistoryActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("weather", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        activity.findViewById(R.id.btn_igonre).performClick();

        // The ignore button sets result code 44 and empties ScanManager's search list. The
        // provider still holds its one search, so ignoring hides the term without deleting it from
        // the browser.
        assertEquals(44, shadowOf(activity).getResultCode());
        assertEquals(0, ScanManager.getInstance().getSearchHistory().size());
        assertEquals(1, FakeBrowserProvider.searches.size());
    }
}
