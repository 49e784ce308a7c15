/*
 * Home card for the CPU cooler: it inflates the shared general card layout and fills it through
 * bindGeneral with the CPU card's text and icon resources. Tapping it opens the CPU cooling
 * feature.
 */
package app.push;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.model.GeneralCardData;

/**
 * Home card recommending the CPU cooler; tapping it opens that screen.
 */
public class CpuCardHolder extends CardHolder<CpuCardData> {

    public CpuCardHolder(Context context, CpuCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        // The home-card source marks the launch as coming from this card rather than from a result
        // card.
        int source = Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard;
        GeneralCard.openFeature(context, GeneralCardData.GeneralCardType.CPUCOOLING, source);
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_general, parent, false);
    }

    @Override
    public void bind() {
        bindGeneral(R.string.menu_text_cpu_card, R.string.card_cpu_cooling_desc, R.string.card_cpu_cooling_check, R.drawable.icon_cpu_menu);
    }
}
