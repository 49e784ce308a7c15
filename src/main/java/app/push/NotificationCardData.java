package app.push;

import com.ixvidex.security.view.card.model.BaseHomeCardData;

/**
 * Home card recommending the notification cleaner.
 */
public class NotificationCardData extends BaseHomeCardData {
    @Override
    public HomeCardType getType() {
        return HomeCardType.HomeNotificationCard;
    }
}
