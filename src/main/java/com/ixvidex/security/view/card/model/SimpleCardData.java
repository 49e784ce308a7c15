package com.ixvidex.security.view.card.model;

import android.graphics.drawable.Drawable;

/**
 * Card with an optional icon and title.
 */
public class SimpleCardData extends BaseCardData {
    public Drawable icon;
    public String title;

    @Override
    public CardType getCardType() {
        return CardType.SimpleCard;
    }
}
