/*
 * Model filled only through its constructor and read by GeneralCard; it has getters but no
 * setters, and getCardType always returns GeneralCard. cpuTemperature has no setter, so it keeps
 * its initial -1.
 */
package com.ixvidex.security.view.card.model;

/**
 * Result-page card that recommends another feature. junkSize is -1 for every card but the junk
 * card.
 */
public class GeneralCardData extends BaseCardData {

    /**
     * GeneralCard.openFeature switches on these; CPUCOOLING has no case there and is handled by
     * its default branch.
     */
    public enum GeneralCardType {
        SCAN, SDSCAN, BATTERY, CLEAN, NOTIFICATION_CLEANER, WIFI, PHONEBOOSTER, CPUCOOLING
    }

    private String title;
    private String desc;
    private String doText;
    private int iconRes;
    private GeneralCardType generalCardType;
    /**
     * GeneralCard.bind puts the formatted size before the description only when this is positive.
     */
    private long junkSize;
    /**
     * -1 means the temperature is normal.
     */
    private int cpuTemperature = -1;

    public GeneralCardData(String title, String desc, String doText, int iconRes, GeneralCardType generalCardType, long junkSize) {
        this.title = title;
        this.desc = desc;
        this.doText = doText;
        this.iconRes = iconRes;
        this.generalCardType = generalCardType;
        this.junkSize = junkSize;
    }

    @Override
    public CardType getCardType() {
        return CardType.GeneralCard;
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

    public GeneralCardType getGeneralCardType() {
        return generalCardType;
    }

    public long getJunkSize() {
        return junkSize;
    }

    public int getCpuTemperature() {
        return cpuTemperature;
    }
}
