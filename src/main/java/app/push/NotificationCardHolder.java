/*
 * Shows the notification cleaner on the home screen in the shared general card layout: createView
 * inflates it, bind fills it with fixed resources, and onAction opens the cleaner.
 */
package app.push;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.model.GeneralCardData;

/**
 * Home card recommending the notification cleaner; tapping it opens that screen.
 */
public class NotificationCardHolder extends CardHolder<NotificationCardData> {

    public NotificationCardHolder(Context context, NotificationCardData data) {
        super(context, data);
    }

    /**
     * Nothing to prepare here, because all content comes from fixed resources in bind.
     */
    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        // Tags the launch as coming from a home card, so the opened feature knows its entry.
        int source = Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard;
        GeneralCard.openFeature(context, GeneralCardData.GeneralCardType.NOTIFICATION_CLEANER, source);
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_general, parent, false);
    }

    @Override
    public void bind() {
        bindGeneral(R.string.guide_activity_top_bar_text, R.string.guide_activity_animation_tips, R.string.clean_button_clean, R.drawable.icon_notification_finish);
    }
}
