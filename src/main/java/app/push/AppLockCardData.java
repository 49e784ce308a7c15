/*
 * Card model for the app-lock list card: the constructor stores the given AppInfo list reference
 * as is, getApps returns that same list, and the card type is always AppLock.
 */
package app.push;

import com.ixvidex.security.view.card.model.BaseCardData;
import com.lorbevik.applock.entity.AppInfo;

import java.util.List;

public class AppLockCardData extends BaseCardData {

    public AppLockCardData(List<AppInfo> applocks) {
        this.apps = applocks;
    }

    public List<AppInfo> getApps() {
        return this.apps;
    }

    private List<AppInfo> apps;

    @Override
    public CardType getCardType() {
        return CardType.AppLock;
    }
}
