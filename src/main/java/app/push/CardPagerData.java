package app.push;

import com.ixvidex.security.view.card.model.BaseCardData;

import java.util.List;

/**
 * Card paging through child cards; the current card type is the one on the page shown.
 */
public class CardPagerData extends BaseCardData {
    private List<BaseCardData> cards;
    private CardType currentCardType;

    public CardPagerData(List<BaseCardData> cards) {
        this.cards = cards;
    }

    @Override
    public CardType getCardType() {
        return CardType.PagerCard;
    }

    public List<BaseCardData> getCards() {
        return cards;
    }

    public CardType getCurrentCardType() {
        return currentCardType;
    }

    public void setCurrentCardType(CardType currentCardType) {
        this.currentCardType = currentCardType;
    }
}
