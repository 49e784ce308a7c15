package com.ixvidex.security.view.card.model;

/**
 * Model of one home-screen card, listed by its home card type. The process card is shown on both
 * screens, so home cards are result cards too.
 */
public abstract class BaseHomeCardData extends BaseCardData {

    public enum HomeCardType {
        ShareCard, GeneralCard, ScoreCard, FunctionCard, BlankCard, HomeMixCard, HomeNotificationCard, HomeCpuCard,
        HomeWifiCard, HomeAppLockerCard, HomeProcessCard, HomePrivacyCard
    }

    public abstract HomeCardType getType();

    /**
     * Home cards have no result-page type, except the process card, which overrides this.
     */
    @Override
    public CardType getCardType() {
        return null;
    }
}
