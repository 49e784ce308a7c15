/*
 * Plain mutable model whose fields start as null or 0 and are filled through setters; getCardType
 * always reports CommonCard, which picks the common-card holder. The getter of the common type is
 * getCommonCardType while its setter is setCommonType.
 */
package com.ixvidex.security.view.card.model;

/**
 * Card with a title, description, button, icon and background, whose common type says what its
 * button opens.
 */
public class CommonCardData extends BaseCardData {

    public enum CommonCardType {
        FACEBOOK, POWWERSAVE, COOLDOWN, PHONEBOOSTER, PROTECTION
    }

    private String title;
    private String desc;
    private String buttonText;
    /**
     * Android resource ids for the icon and the background; each stays 0 until its setter runs.
     */
    private int iconRes;
    private int backgroundRes;
    /**
     * Stays null until setCommonType is called, so a reader of getCommonCardType must handle null.
     */
    private CommonCardType commonType;

    @Override
    public CardType getCardType() {
        return CardType.CommonCard;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public CommonCardType getCommonCardType() {
        return commonType;
    }

    public void setCommonType(CommonCardType commonType) {
        this.commonType = commonType;
    }
}
