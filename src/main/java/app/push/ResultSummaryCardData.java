/*
 * Holds the last scan's figures for the home share card: four values set once in the constructor
 * and only read back through getters.
 */
package app.push;

import com.ixvidex.security.view.card.model.BaseHomeCardData;

/**
 * Home share card with the last scan's counts.
 */
public class ResultSummaryCardData extends BaseHomeCardData {
    private int virusNum;
    private int privacyNum;
    /**
     * Junk size is a long while the three counts are ints.
     */
    private long junkSize;
    private int problemNum;

    public ResultSummaryCardData(int virusNum, int privacyNum, long junkSize, int problemNum) {
        this.virusNum = virusNum;
        this.privacyNum = privacyNum;
        this.junkSize = junkSize;
        this.problemNum = problemNum;
    }

    @Override
    public HomeCardType getType() {
        // Places this data in the home card list's share-card slot, while ShareCardData fills the
        // same role as a BaseCardData.
        return HomeCardType.ShareCard;
    }

    public int getVirusNum() {
        return virusNum;
    }

    public int getPrivacyNum() {
        return privacyNum;
    }

    public long getJunkSize() {
        return junkSize;
    }

    public int getProblemNum() {
        return problemNum;
    }
}
