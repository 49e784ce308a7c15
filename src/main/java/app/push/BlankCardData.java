package app.push;

import com.ixvidex.security.view.card.model.BaseHomeCardData;

/**
 * Empty home card that keeps space at the top of the card list.
 */
public class BlankCardData extends BaseHomeCardData {
    @Override
    public HomeCardType getType() {
        return HomeCardType.BlankCard;
    }
}
