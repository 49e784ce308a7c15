package app.push;

import com.ixvidex.security.view.card.model.BaseHomeCardData;

/**
 * Home card recommending the Wi-Fi check.
 */
public class WifiCardData extends BaseHomeCardData {
    @Override
    public HomeCardType getType() {
        return HomeCardType.HomeWifiCard;
    }
}
