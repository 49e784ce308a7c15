/*
 * Card holder that shows the battery level as a whole percent and opens the battery feature on a
 * tap. CardHolder.getView inflates item_card_battery once through createView. bind then reads
 * BatteryLevelProvider and sets the text and the click listener, so bind has to run after getView
 * has made the view.
 */
package app.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.model.GeneralCardData;

/**
 * Battery-information card: the current battery level. Tapping it opens the battery saver.
 */
public class BatteryCardHolder extends CardHolder<BatteryCardData> {

    public BatteryCardHolder(Context context, BatteryCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        GeneralCard.openFeature(context, GeneralCardData.GeneralCardType.BATTERY, Constant.ProcessKey.ProcessTypeFromSource.fromResultCard);
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.item_card_battery, parent, false);
    }

    @Override
    public void bind() {
        // The provider gives a fraction from 0 to 1, which is scaled and rounded: 0.456 becomes
        // 45.6 and shows 46%. Until the provider has read a valid level it reports 1f, which shows
        // 100%.
        int level = Math.round(BatteryLevelProvider.getInstance(context).getLevel() * 100);
        ((TextView) view.findViewById(R.id.tv_level)).setText(level + "%");
        // Each bind sets a new listener, which replaces the one from the previous bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }
}
