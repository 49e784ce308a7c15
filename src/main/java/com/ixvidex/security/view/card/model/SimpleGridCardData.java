package com.ixvidex.security.view.card.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Card showing simple items (icon and title) side by side.
 */
public class SimpleGridCardData extends BaseCardData {
    public String title;
    public List<SimpleCardData> items = new ArrayList<>();

    @Override
    public CardType getCardType() {
        return CardType.SimpleGridCard;
    }
}
