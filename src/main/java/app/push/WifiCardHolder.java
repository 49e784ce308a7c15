/*
 * Home-screen card for the Wi-Fi check. It uses the shared general card layout, filled with the
 * Wi-Fi title, description, button text and icon. Its action opens the Wi-Fi feature and tags the
 * request as coming from the home card.
 */
package app.push;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.model.GeneralCardData;

/**
 * Home card recommending the Wi-Fi check; tapping it opens that screen.
 */
public class WifiCardHolder extends CardHolder<WifiCardData> {

    public WifiCardHolder(Context context, WifiCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        // The source value tells the opened feature that it was started from a home card.
        int source = Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard;
        GeneralCard.openFeature(context, GeneralCardData.GeneralCardType.WIFI, source);
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Inflated without attaching to the parent; the card list adds the view later.
        view = inflater.inflate(R.layout.main_item_card_general, parent, false);
    }

    @Override
    public void bind() {
        bindGeneral(R.string.card_wifi_title, R.string.card_wifi_desc, R.string.card_wifi_open, R.drawable.icon_wifi_finish);
    }
}
