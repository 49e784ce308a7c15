/*
 * Home-screen holder for the battery, deep-scan and notification-cleaner general cards. bind fills
 * title, description, button text and icon from a HomeGeneralCardData and installs a click handler
 * that first reports the click, mapped through toAnalyseEnum, then opens the screen for the card's
 * type. Both activity launches tag their intent with the home-card source and the card-click
 * action.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.BatterySaverActivity;
import com.ixvidex.security.activity.DeepScannerActivity;
import com.ixvidex.security.activity.ResultSafetyActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.view.card.model.HomeGeneralCardData;

import dr.security.drlibrary.LibConstants;

public class HomeGeneralCardHolder extends CardHolder<HomeGeneralCardData> {
    public HomeGeneralCardHolder(Context context, HomeGeneralCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onAction() {

    }

    @Override
    public void bind() {
        // These ids must exist in main_item_card_general, which createView inflates.
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(data.getTitle());
        TextView desc = view.findViewById(R.id.tv_desc);
        desc.setText(data.getDesc());
        TextView done = view.findViewById(R.id.tv_done);
        done.setText(data.getDoText());
        ImageView icon = view.findViewById(R.id.iv_icon);
        icon.setImageResource(data.getIconRes());
        // One listener for the whole card, replaced on every bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported before routing, so every tap is counted, including types the switch
                // ignores.
                StatsReporter.onMainCardClick(toAnalyseEnum(data.getGeneralType()));
                // Each type opens its screen; the notification cleaner asks for notification
                // access first when it is missing.
                switch (data.getGeneralType()) {
                    case BATTERY:
                        // The intent is built from the clicked view's context but started from the
                        // holder's context.
                        Intent batter = new Intent(v.getContext(), BatterySaverActivity.class);
                        batter.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
                        batter.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.booster.smart.security.INTNT_TYPE_CARD_CLICK");
                        context.startActivity(batter);
                        break;
                    case SDSCAN:
                        Intent scan = new Intent(v.getContext(), DeepScannerActivity.class);
                        scan.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
                        scan.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.booster.smart.security.INTNT_TYPE_CARD_CLICK");
                        context.startActivity(scan);
                        break;
                    case NOTIFICATION_CLEANER:
                        // Hands the home-card source and ResultSafetyActivity's class name to
                        // NotificationCleanerUtil, which does the launch.
                        NotificationCleanerUtil.launch(context, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard, ResultSafetyActivity.class.getName());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_general, parent, false);
    }

    /**
     * Maps each home card type to its analytics value, e.g. SDSCAN becomes DEEP_SCAN; any other
     * type, including null, stays NONE.
     */
    private LibConstants.AnalyseMainCardEnum toAnalyseEnum(HomeGeneralCardData.GeneralCardType type) {
        LibConstants.AnalyseMainCardEnum result = LibConstants.AnalyseMainCardEnum.NONE;
        if (type == HomeGeneralCardData.GeneralCardType.BATTERY) {
            result = LibConstants.AnalyseMainCardEnum.BATTERY;
        } else if (type == HomeGeneralCardData.GeneralCardType.SDSCAN) {
            result = LibConstants.AnalyseMainCardEnum.DEEP_SCAN;
        } else if (type == HomeGeneralCardData.GeneralCardType.NOTIFICATION_CLEANER) {
            result = LibConstants.AnalyseMainCardEnum.NOTIFICATION_CLEANER;
        }
        return result;
    }
}
