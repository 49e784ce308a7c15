package app.push;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvidex.security.R;

/**
 * Result-page ad card: the native ad layout that the ad loader fills.
 */
public class AdvertisementCardHolder extends CardHolder<AdCardData> {

    public AdvertisementCardHolder(Context context, AdCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.item_card_ad_content_layout, parent, false);
    }

    /**
     * The ad SDK binds the loaded ad into this layout; its stand-in loads none.
     */
    @Override
    public void bind() {
    }
}
