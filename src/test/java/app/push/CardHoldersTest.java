/*
 * Checks three card holders hosted by a bare Activity. Each test builds a holder from card data,
 * calls getView then bind, and reads TextViews by id. Where the card reacts to a click, the test
 * clicks it and inspects the next activity the shadow recorded. setUp runs EarlyInit and
 * PageTracker.setup on the application before any holder is built.
 */
package app.push;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.WhiteListActivity;
import com.ixvidex.security.entity.AppEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardHoldersTest {
    private Activity activity;

    @Before
    public void setUp() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        PageTracker.setup(RuntimeEnvironment.getApplication());
        // A bare Activity is enough as host, and its shadow records the intents the cards start.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Casts the found view to TextView. A wrong id fails with a ClassCastException, and a missing
     * one with a NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void shareCardSumsTheScanCountsAndShares() {
        AppEntity.StatisticResult result = new AppEntity.StatisticResult();
        result.uninstallVirusNum = 2;
        result.ignoreVirusNum = 1;
        result.resolveRiskNum = 1;
        result.browserHistoryNum = 10;
        result.searchHistoryNum = 5;
        result.clipboard = 1;
        // The share card's data comes from CardFactory built on the statistic, not from a
        // hand-made card object.
        ResultShareCardHolder holder = new ResultShareCardHolder(activity, CardFactory.createStatisticSummaryCard(result));
        View view = holder.getView(null);
        holder.bind();
        // The two sums shown, 3 and 17, together equal all six fields set above: 2+1+1+10+5+1 =
        // 20.
        assertEquals("3", text(view, R.id.tv_virus));
        assertEquals("17", text(view, R.id.tv_private));
        view.findViewById(R.id.btn_ok).performClick();
        // Sharing goes through a system chooser, so the started intent's action is ACTION_CHOOSER.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void summaryCardShowsCountsOrNoProblem() {
        // Only the first of the three counts is non-zero. It shows as 2 problems, the private text
        // reads no records, and the no-junk image is visible.
        ScanSummaryCardHolder holder = new ScanSummaryCardHolder(activity, new ScanSummaryCardData(2, 0, 0));
        View view = holder.getView(null);
        holder.bind();
        assertEquals("2", text(view, R.id.tv_problems));
        assertEquals(activity.getString(R.string.card_state_no_records), text(view, R.id.tv_private_content));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_no_junk).getVisibility());
    }

    @Test
    public void ignoreCardShowsTheCountAndOpensTheWhiteList() {
        // Only the count 4 is checked in the view. The title, subtitle and icon passed here are
        // not read back.
        IgnoreCardHolder holder = new IgnoreCardHolder(activity, new IgnoreCardData("Ignored", "apps", R.drawable.card_no_problem, 4));
        View view = holder.getView(null);
        holder.bind();
        assertEquals("4", text(view, R.id.ig_num));
        // The click goes to the card's root view, not a button, and is expected to open the white
        // list screen.
        view.performClick();
        assertEquals(WhiteListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
