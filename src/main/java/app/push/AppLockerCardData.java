package app.push;

import com.ixvidex.security.view.card.model.BaseHomeCardData;

/**
 * Home card recommending the app locker.
 */
public class AppLockerCardData extends BaseHomeCardData {
    @Override
    public HomeCardType getType() {
        return HomeCardType.HomeAppLockerCard;
    }
}
