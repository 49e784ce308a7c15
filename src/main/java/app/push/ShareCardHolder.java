/*
 * Home-screen share card built from a ResultSummaryCardData: bind fills virus, privacy and junk
 * totals and makes OK report a SHARE main-card click, then share the image saved as share_app.png.
 * Unlike ResultShareCardHolder it fills its numbers in bind, so each rebind shows the data's
 * current values.
 */
package app.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.R;

import dr.security.drlibrary.LibConstants;

public class ShareCardHolder extends CardHolder<ResultSummaryCardData> {
    public ShareCardHolder(Context context, ResultSummaryCardData data) {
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
        TextView tvVirus = view.findViewById(R.id.tv_virus);
        tvVirus.setText(data.getVirusNum() + "");
        TextView tvPrivate = view.findViewById(R.id.tv_private);
        tvPrivate.setText(data.getPrivacyNum() + "");
        TextView tvJunk = view.findViewById(R.id.tv_junk);
        // Value and unit are joined with no separator, so any spacing comes from formatSizeValue
        // and formatSizeUnit.
        tvJunk.setText(AppUtils.formatSizeValue(data.getJunkSize()) + AppUtils.formatSizeUnit(data.getJunkSize()));

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.onMainCardClick(LibConstants.AnalyseMainCardEnum.SHARE);
                AppUtils.shareImage(context, PageTracker.getInstance().getStorage().getFilePath("share_app.png"), "message", "title", "subject", context.getString(R.string.share_title));
                onAction();
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_share, parent, false);
    }
}
