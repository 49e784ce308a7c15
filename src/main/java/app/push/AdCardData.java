/*
 * Advertisement card model holding one content string, set by setData; its card type is always
 * AdvertiseMent.
 */
package app.push;

import com.ixvidex.security.view.card.model.BaseCardData;

public class AdCardData extends BaseCardData {
    private String content;
    /**
     * Package-private and unset here, so getViewType returns what same-package code assigns, else
     * null.
     */
    CardViewType viewType;

    @Override
    public CardViewType getViewType() {
        return viewType;
    }

    @Override
    public CardType getCardType()
    {
        return BaseCardData.CardType.AdvertiseMent;
    }

    public String getContent()
    {
        return content;
    }

    public void setData(String content) {
        this.content = content;
    }
}
