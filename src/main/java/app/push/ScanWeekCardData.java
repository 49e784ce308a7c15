/*
 * Holds the three weekly counts, set in the constructor and exposed only through getters, under
 * CardType.ScanWeekCard.
 */
package app.push;

import com.ixvidex.security.view.card.model.BaseCardData;

/**
 * Weekly card: scans run, apps scanned and problems handled.
 */
public class ScanWeekCardData extends BaseCardData {
    private int scanTimes;
    private int appNum;
    private int dealNum;

    /**
     * No range checks: the counts are stored as passed, including zero or negative values.
     */
    public ScanWeekCardData(int scanTimes, int appNum, int dealNum) {
        this.scanTimes = scanTimes;
        this.appNum = appNum;
        this.dealNum = dealNum;
    }

    @Override
    public CardType getCardType() {
        return CardType.ScanWeekCard;
    }

    public int getScanTimes() {
        return scanTimes;
    }

    public int getAppNum() {
        return appNum;
    }

    public int getDealNum() {
        return dealNum;
    }
}
