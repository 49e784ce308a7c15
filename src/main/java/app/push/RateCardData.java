package app.push;

import com.ixvidex.security.view.card.model.BaseHomeCardData;

/**
 * Card asking the user to rate the app, on the home screen and on the result page.
 */
public class RateCardData extends BaseHomeCardData {
    @Override
    public HomeCardType getType() {
        return HomeCardType.ScoreCard;
    }

    @Override
    public CardType getCardType() {
        return CardType.RatingCard;
    }
}
