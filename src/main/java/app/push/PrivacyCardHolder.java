/*
 * Binds the general card layout with the privacy title, description, button text and icon, and on
 * action starts the privacy cleanup screen. onInit has nothing to prepare.
 */
package app.push;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import android.content.Intent;

import com.ixvidex.security.activity.PrivacyCleanupActivity;

/**
 * Home card recommending the privacy cleanup; tapping it opens that screen.
 */
public class PrivacyCardHolder extends CardHolder<PrivacyCardData> {

    public PrivacyCardHolder(Context context, PrivacyCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        // The source extra tells the cleanup screen it was opened from a home card.
        int source = Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard;
        Intent intent = new Intent(context, PrivacyCleanupActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        context.startActivity(intent);
    }

    @Override
    protected void createView(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the inflated view is
        // kept in view unattached.
        view = inflater.inflate(R.layout.main_item_card_general, parent, false);
    }

    @Override
    public void bind() {
        bindGeneral(R.string.card_privacy_title, R.string.card_privacy_desc, R.string.card_privacy_open, R.drawable.icon_privacy_finish);
    }
}
