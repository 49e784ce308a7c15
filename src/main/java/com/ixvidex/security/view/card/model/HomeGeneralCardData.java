/*
 * Constructor-only model for a home-screen feature card. getType always returns
 * HomeCardType.GeneralCard, and getCardType keeps the null inherited from BaseHomeCardData.
 */
package com.ixvidex.security.view.card.model;

/**
 * Home-screen card that recommends a feature.
 */
public class HomeGeneralCardData extends BaseHomeCardData {

    /**
     * A separate three-value enum; it is not GeneralCardData.GeneralCardType, even where the names
     * match.
     */
    public enum GeneralCardType {
        BATTERY, SDSCAN, NOTIFICATION_CLEANER
    }

    private String title;
    private String desc;
    private String doText;
    private int iconRes;
    private GeneralCardType generalType;

    public HomeGeneralCardData(String title, String desc, String doText, int iconRes, GeneralCardType generalType) {
        this.title = title;
        this.desc = desc;
        this.doText = doText;
        this.iconRes = iconRes;
        this.generalType = generalType;
    }

    @Override
    public HomeCardType getType() {
        return HomeCardType.GeneralCard;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDoText() {
        return doText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public GeneralCardType getGeneralType() {
        return generalType;
    }
}
