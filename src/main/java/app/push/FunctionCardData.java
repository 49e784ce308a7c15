package app.push;

import com.ixvidex.security.view.card.model.BaseHomeCardData;

/**
 * Card offering the phone-care features (junk clean, boost, CPU cooler, battery saver).
 */
public class FunctionCardData extends BaseHomeCardData {
    @Override
    public HomeCardType getType() {
        return HomeCardType.FunctionCard;
    }

    @Override
    public CardType getCardType() {
        return CardType.FuncitonCard;
    }
}
