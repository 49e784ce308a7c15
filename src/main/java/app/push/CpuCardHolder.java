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
        int source = Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard;
        GeneralCard.openFeature(context, GeneralCardData.GeneralCardType.CPUCOOLING, source);
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_general, parent, false);
    }

    @Override
    public void bind() {
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.menu_text_cpu_card);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(R.string.card_cpu_cooling_desc);
        ((TextView) view.findViewById(R.id.tv_done)).setText(R.string.card_cpu_cooling_check);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_cpu_menu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }
}
