/*
 * Card model with no fields that only reports the FastCharger card type.
 */
package app.push;

import com.ixvidex.security.view.card.model.BaseCardData;

public class FastChargerCardData extends BaseCardData {
    @Override
    public CardType getCardType() {
        return CardType.FastCharger;
    }
}
