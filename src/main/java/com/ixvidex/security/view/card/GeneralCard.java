/*
 * Card holder for GeneralCardData: createView inflates the layout and binds it at once, and bind
 * fills title, description, action text and icon and makes the whole card clickable. A tap runs
 * onAction, which passes the card's type to the static openFeature and then calls the optional
 * callback. openFeature is public and static so any screen can open a feature by type with its own
 * source value; each call starts one screen.
 */
package com.ixvidex.security.view.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.BatterySaverActivity;
import com.ixvidex.security.activity.CpuCoolActivity;
import com.ixvidex.security.activity.DeepScannerActivity;
import com.ixvidex.security.activity.JunkCleanActivity;
import com.ixvidex.security.activity.MainActivity;
import com.ixvidex.security.activity.PhoneBoostActivity;
import com.ixvidex.security.activity.ResultSafetyActivity;
import com.ixvidex.security.activity.wifi.AllCheckActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.view.card.model.GeneralCardData;

import app.push.AppUtils;
import app.push.CardHolder;
import app.push.NotificationCleanerUtil;

/**
 * Result-page card recommending another feature. Tapping it opens that feature, then tells the
 * page through the callback (the page then asks for usage access if it is missing).
 */
public class GeneralCard extends CardHolder<GeneralCardData> {

    public interface CardCallback {
        void onCardRemoved();
    }

    private CardCallback mCallback;

    public GeneralCard(Context context, GeneralCardData data, CardCallback callback) {
        super(context, data);
        mCallback = callback;
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        // The source is fixed to fromGeneralCard, so the opened screen can tell it was reached
        // from this card.
        openFeature(context, data.getGeneralCardType(), Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
        if (mCallback != null) {
            mCallback.onCardRemoved();
        }
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_general, parent, false);
        // Bound right after inflation, so the view is filled before it is attached; a later bind
        // sets the same values again.
        bind();
    }

    @Override
    public void bind() {
        ((TextView) view.findViewById(R.id.tv_title)).setText(data.getTitle());
        String desc = data.getDesc();
        // Only a positive size gets a prefix: the -1 of non-junk cards and a size of 0 both leave
        // the description as it is. A positive size becomes the formatted size with its unit, a
        // space, then the description.
        if (data.getJunkSize() > 0) {
            desc = AppUtils.formatSizeWithUnit(data.getJunkSize()) + " " + desc;
        }
        ((TextView) view.findViewById(R.id.tv_desc)).setText(desc);
        ((TextView) view.findViewById(R.id.tv_done)).setText(data.getDoText());
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(data.getIconRes());
        // The whole card is the tap target, not only the action text.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }

    /**
     * Opens the screen of a feature, marked with the given entry source. A security scan starts
     * from the home screen.
     */
    public static void openFeature(Context context, GeneralCardData.GeneralCardType type, int source) {
        Class<?> target;
        // The type must not be null: a switch on a null enum throws NullPointerException.
        switch (type) {
            // SCAN and NOTIFICATION_CLEANER return early with their own launch; every other type
            // falls through to one shared intent carrying only the source extra.
            case SCAN:
                Intent scan = new Intent(context, MainActivity.class);
                scan.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
                // The rescan type extra makes MainActivity start a new scan, so a security scan
                // always begins from the home screen.
                scan.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_RESCAN);
                context.startActivity(scan);
                return;
            case NOTIFICATION_CLEANER:
                // The notification cleaner is started by a helper, given the source and the result
                // activity's class name as a string.
                NotificationCleanerUtil.launch(context, source, ResultSafetyActivity.class.getName());
                return;
            case SDSCAN:
                target = DeepScannerActivity.class;
                break;
            case BATTERY:
                target = BatterySaverActivity.class;
                break;
            case CLEAN:
                target = JunkCleanActivity.class;
                break;
            case WIFI:
                target = AllCheckActivity.class;
                break;
            case PHONEBOOSTER:
                target = PhoneBoostActivity.class;
                break;
            // CPUCOOLING, and any value not listed above, reaches this default and opens
            // CpuCoolActivity.
            default:
                target = CpuCoolActivity.class;
                break;
        }
        Intent intent = new Intent(context, target);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        context.startActivity(intent);
    }
}
