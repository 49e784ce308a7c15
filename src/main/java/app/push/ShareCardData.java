/*
 * Holds the virus, privacy, junk and problem figures for the result-page share card. It has the
 * same fields as ResultSummaryCardData but is a BaseCardData with CardType.ShareCard.
 */
package app.push;

import com.ixvidex.security.view.card.model.BaseCardData;

/**
 * Result-page share card with the scan's counts.
 */
public class ShareCardData extends BaseCardData {
    private int virusNum;
    private int privacyNum;
    private long junkSize;
    private int problemNum;

    /**
     * Values are stored as given in the order virus, privacy, junk size, problems; swapping two
     * int arguments still compiles but puts the numbers under the wrong labels.
     */
    public ShareCardData(int virusNum, int privacyNum, long junkSize, int problemNum) {
        this.virusNum = virusNum;
        this.privacyNum = privacyNum;
        this.junkSize = junkSize;
        this.problemNum = problemNum;
    }

    @Override
    public CardType getCardType() {
        return CardType.ShareCard;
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
