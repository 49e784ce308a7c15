package app.push;

import com.ixvidex.security.view.card.model.BaseCardData;

/**
 * Battery-information card; the level is read when the card is shown.
 */
public class BatteryCardData extends BaseCardData {
    @Override
    public CardType getCardType() {
        return CardType.Battery;
    }
}
