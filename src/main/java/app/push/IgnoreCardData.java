/*
 * Carries the ignore card's title, text, icon resource and ignored-item count, all fixed at
 * construction because there are no setters, and reports its type as the ignore card.
 */
package app.push;

import com.ixvidex.security.view.card.model.BaseCardData;

/**
 * Card showing how many scan items the user has ignored.
 */
public class IgnoreCardData extends BaseCardData {
    private String title;
    private String content;
    private int iconRes;
    /**
     * Count of ignored scan items, stored as given with no range check.
     */
    private int ignoreNum;

    public IgnoreCardData(String title, String content, int iconRes, int ignoreNum) {
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
        this.ignoreNum = ignoreNum;
    }

    @Override
    public CardType getCardType() {
        return CardType.IgnoreCard;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIgnoreNum() {
        return ignoreNum;
    }
}
