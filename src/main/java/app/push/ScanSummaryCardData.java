/*
 * Holds the problem, privacy and junk figures for the phone-state card, fixed at construction and
 * read back by getters.
 */
package app.push;

import com.ixvidex.security.view.card.model.BaseCardData;

/**
 * Phone-state card: problems, privacy records and junk size.
 */
public class ScanSummaryCardData extends BaseCardData {
    private int problemNum;
    private int privacyNum;
    /**
     * Junk size is a long while the two counts are ints.
     */
    private long junkSize;

    public ScanSummaryCardData(int problemNum, int privacyNum, long junkSize) {
        this.problemNum = problemNum;
        this.privacyNum = privacyNum;
        this.junkSize = junkSize;
    }

    @Override
    public CardType getCardType() {
        // Identifies this data as the scan-summary card to the card list.
        return CardType.ScanSummerCard;
    }

    public int getProblemNum() {
        return problemNum;
    }

    public int getPrivacyNum() {
        return privacyNum;
    }

    public long getJunkSize() {
        return junkSize;
    }
}
