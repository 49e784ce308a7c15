/*
 * Checks that pressing the OK button of a FastChrageCard switches fast charging on in
 * QuickSettings and reports the card's removal through its CardCallback.
 */
package com.ixvidex.security.view.card;

import android.app.Activity;
import android.view.View;

import com.ixvidex.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.EarlyInit;
import app.push.FastChargerCardData;
import app.push.QuickSettings;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FastChrageCardTest {

    @Test
    public void openTurnsFastChargingOnAndRemovesTheCard() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback record the call, since it may only
        // capture effectively final locals.
        final boolean[] removed = {false};
        FastChrageCard card = new FastChrageCard(activity, new FastChargerCardData(), new FastChrageCard.CardCallback() {
            @Override
            public void onCardRemoved() {
                removed[0] = true;
            }
        });
        View view = card.getView(null);
        card.bind();
        view.findViewById(R.id.btn_ok).performClick();
        assertTrue(QuickSettings.getInstance().isFastChargeEnabled());
        assertTrue(removed[0]);
    }
}
