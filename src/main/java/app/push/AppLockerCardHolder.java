/*
 * Home card holder for the app locker: bind fills the general card layout with its title, text,
 * button and icon, and a tap starts AppLockerActivity.
 */
package app.push;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import android.content.Intent;

import com.lorbevik.applock.activity.AppLockerActivity;

/**
 * Home card recommending the app locker; tapping it opens that screen.
 */
public class AppLockerCardHolder extends CardHolder<AppLockerCardData> {

    public AppLockerCardHolder(Context context, AppLockerCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        // Passed with the intent under the ProcessTypeSource extra to mark the start as coming
        // from the home card.
        int source = Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard;
        Intent intent = new Intent(context, AppLockerActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        context.startActivity(intent);
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_general, parent, false);
    }

    @Override
    public void bind() {
        bindGeneral(R.string.card_applock_title_one, R.string.card_applock_desc_one, R.string.card_applock_open_one, R.drawable.card_lock_icon);
    }
}
