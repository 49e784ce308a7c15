package com.ixvidex.security.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.ixvidex.security.activity.DeepScannerActivity;
import com.ixvidex.security.view.card.model.BaseHomeCardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.push.CardFactory;
import app.push.EarlyInit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeCardAdapterTest {

    @Test
    public void homeCardsShowAndTheDeepScanCardOpensTheDeepScan() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The home screen's cards, in its order.
        List<BaseHomeCardData> cards = new ArrayList<>();
        cards.add(CardFactory.createBlankCard());
        cards.add(CardFactory.createFunctionCard());
        cards.add(CardFactory.createBatteryCard((String) null));
        cards.add(CardFactory.createDeepScanCard((String) null));
        cards.add(CardFactory.createNotificationCleanerCard((String) null));
        cards.add(CardFactory.createScoreCard((String) null));
        HomeCardAdapter.CardListAdapter adapter = new HomeCardAdapter.CardListAdapter(activity, cards);
        FrameLayout parent = new FrameLayout(activity);
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getView(i, null, parent);
        }
        adapter.getView(3, null, parent).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeepScannerActivity.class.getName(), next.getComponent().getClassName());
    }
}
