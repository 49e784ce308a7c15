package com.ixvidex.security.view.card.model;

/**
 * Model of one result-page card. The card type picks the holder that shows it; the shown flag
 * keeps each card from being reported more than once.
 */
public abstract class BaseCardData {

    public enum CardType {
        FastCharger, Battery, GeneralCard, CommonCard, FuncitonCard, AdCard, AdvertiseMent, RatingCard,
        ScanWeekCard, ScanSummerCard, ShareCard, IgnoreCard, PagerCard, AppLock, SimpleCard, SimpleGridCard
    }

    /**
     * Layout variants of a card; only ad cards set one.
     */
    public enum CardViewType {
    }

    private boolean shown = false;

    public abstract CardType getCardType();

    public CardViewType getViewType() {
        return null;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
