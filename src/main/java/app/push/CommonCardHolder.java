/*
 * Shows one common card of the result screen and routes its button to a feature screen. createView
 * inflates the card, and bind fills its title, description, icon, background and button text from
 * the card data. bind also hooks the button to onAction, which picks the target screen by the
 * data's common card type and tags every launch with the result-common-card source.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.model.CommonCardData;
import com.ixvidex.security.view.card.model.GeneralCardData;
import com.lorbevik.applock.activity.AppLockerActivity;

/**
 * Card with a title, description, icon, background and button. The button opens the screen its
 * common type names: the app locker for PROTECTION, the battery saver, CPU cooler or booster for
 * the others.
 */
public class CommonCardHolder extends CardHolder<CommonCardData> {

    public CommonCardHolder(Context context, CommonCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    /**
     * Each branch passes the same source value, so the opened screen can tell it came from this
     * card; a type outside the four cases leaves the tap with no effect.
     */
    @Override
    protected void onAction() {
        int source = Constant.ProcessKey.ProcessTypeFromSource.fromResultCommonCard;
        switch (data.getCommonCardType()) {
            case PROTECTION:
                // PROTECTION alone builds its own intent, putting the source under the
                // process-type key, instead of going through GeneralCard.openFeature.
                Intent intent = new Intent(context, AppLockerActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
                context.startActivity(intent);
                break;
            case POWWERSAVE:
                GeneralCard.openFeature(context, GeneralCardData.GeneralCardType.BATTERY, source);
                break;
            case COOLDOWN:
                GeneralCard.openFeature(context, GeneralCardData.GeneralCardType.CPUCOOLING, source);
                break;
            case PHONEBOOSTER:
                GeneralCard.openFeature(context, GeneralCardData.GeneralCardType.PHONEBOOSTER, source);
                break;
            default:
                break;
        }
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Inflates against the parent for its layout params without attaching, so the caller
        // decides where the view is added.
        view = inflater.inflate(R.layout.item_card_common, parent, false);
    }

    @Override
    public void bind() {
        ((TextView) view.findViewById(R.id.tv_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(data.getDesc());
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(data.getIconRes());
        view.findViewById(R.id.ll_card).setBackgroundResource(data.getBackgroundRes());
        TextView button = view.findViewById(R.id.btn_ok);
        button.setText(data.getButtonText());
        // Setting the listener on each bind replaces the previous one, so binding again never
        // stacks taps.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }
}
