/*
 * Card holder whose button, wired in bind, calls onAction: it switches fast charging on through
 * the QuickSettings singleton and then asks the optional callback to remove the card. With a null
 * callback the setting still changes but nothing removes the card.
 */
package com.ixvidex.security.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvidex.security.R;

import app.push.CardHolder;
import app.push.FastChargerCardData;
import app.push.QuickSettings;

/**
 * Card offering fast charging. Its button turns fast charging on; the page then removes the card.
 */
public class FastChrageCard extends CardHolder<FastChargerCardData> {

    public interface CardCallback {
        void onCardRemoved();
    }

    private CardCallback mCallback;

    public FastChrageCard(Context context, FastChargerCardData data, CardCallback callback) {
        super(context, data);
        mCallback = callback;
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        // The setting is changed first, so the card is removed only after the switch call has
        // returned.
        QuickSettings.getInstance().setFastChargeEnabled(true);
        if (mCallback != null) {
            mCallback.onCardRemoved();
        }
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.item_card_fast_charger, parent, false);
    }

    @Override
    public void bind() {
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }
}
