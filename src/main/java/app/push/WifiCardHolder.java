package app.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
        int source = Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard;
        GeneralCard.openFeature(context, GeneralCardData.GeneralCardType.WIFI, source);
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_general, parent, false);
    }

    @Override
    public void bind() {
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.card_wifi_title);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(R.string.card_wifi_desc);
        ((TextView) view.findViewById(R.id.tv_done)).setText(R.string.card_wifi_open);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_wifi_finish);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }
}
