package app.push;

import com.ixvidex.security.view.card.model.BaseHomeCardData;

/**
 * Home card recommending the privacy cleanup.
 */
public class PrivacyCardData extends BaseHomeCardData {
    @Override
    public HomeCardType getType() {
        return HomeCardType.HomePrivacyCard;
    }
}
