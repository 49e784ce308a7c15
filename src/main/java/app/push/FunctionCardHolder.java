/*
 * Binds the function card's layout, where each of four feature entries is shown or hidden and
 * opens its feature when tapped. bind reads a finished process type only when the card's data is a
 * ProcessCardData, and it hides the one entry that matches that type. For any other data, every
 * entry stays visible. onInit and onAction do nothing here.
 */
package app.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.model.GeneralCardData;

/**
 * Card offering the phone-care features: junk clean, phone boost, CPU cooler and battery saver.
 * After a feature has run (a process card), that feature is left out.
 */
public class FunctionCardHolder extends CardHolder<FunctionCardData> {

    public FunctionCardHolder(Context context, FunctionCardData data) {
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
        view = inflater.inflate(R.layout.item_card_function, parent, false);
    }

    @Override
    public void bind() {
        // done stays null unless data is a ProcessCardData, and null matches none of the four
        // types below, so no entry is hidden.
        AppEntity.ProcessType done = data instanceof ProcessCardData ? ((ProcessCardData) data).getProcessType() : null;
        bindEntry(R.id.tv_func_clean, GeneralCardData.GeneralCardType.CLEAN, done == AppEntity.ProcessType.CLEAN);
        bindEntry(R.id.tv_func_boost, GeneralCardData.GeneralCardType.PHONEBOOSTER, done == AppEntity.ProcessType.PHONE_BOOST);
        bindEntry(R.id.tv_func_cpu, GeneralCardData.GeneralCardType.CPUCOOLING, done == AppEntity.ProcessType.CPU_COOLER);
        bindEntry(R.id.tv_func_battery, GeneralCardData.GeneralCardType.BATTERY, done == AppEntity.ProcessType.BATTERY);
    }

    private void bindEntry(int id, final GeneralCardData.GeneralCardType type, boolean hidden) {
        View entry = view.findViewById(id);
        // Setting VISIBLE explicitly undoes a GONE left by an earlier bind of the same view.
        entry.setVisibility(hidden ? View.GONE : View.VISIBLE);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source tag marks the feature as opened from this card.
                GeneralCard.openFeature(context, type, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            }
        });
    }
}
