/*
 * Rating card holder: tapping its OK button reports a SCORE card click and, at most once per
 * second, records that the user rated and opens the app's store page through RateHelper.
 */
package app.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;

import dr.security.drlibrary.LibConstants;

public class RateCardHolder extends CardHolder<RateCardData> {

    public RateCardHolder(Context context, RateCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onAction() {
        // The flag is saved before the market is opened, so it stays set whatever openStore does.
        SpHelper.putBoolean(MyApp.getContext(), "IS_ALREADY_SCORE", true);
        RateHelper.openStore(context, "com.antivirus.booster.smart.security");
    }

    @Override
    public void bind() {
        View btn = view.findViewById(R.id.btn_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the one-second check, so rapid taps are all counted even though
                // only the first opens the store.
                StatsReporter.onMainCardClick(LibConstants.AnalyseMainCardEnum.SCORE);
                // Handle at most one click per second
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis();
                    onAction();
                }
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_rate, parent, false);
    }

    /**
     * Shared by every click on this holder; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;
}
