/*
 * Result-page share card: createView inflates the layout and fills the virus, privacy and junk
 * totals from ShareCardData, and bind wires the OK button to report a SHARE action and share an
 * image from PageTracker's storage.
 */
package app.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.R;

import dr.security.drlibrary.LibConstants;

public class ResultShareCardHolder extends CardHolder<ShareCardData> {
    public ResultShareCardHolder(Context context, ShareCardData data) {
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
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultStatsReporter.onDealResultClick(LibConstants.AnalyseDealResultEnum.SHARE);
                // The image is share_app.png under PageTracker's storage; the message, title and
                // subject arguments are fixed literals.
                AppUtils.shareImage(context, PageTracker.getInstance().getStorage().getFilePath("share_app.png"), "message", "title", "subject", context.getString(R.string.share_title));

                onAction();
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.item_card_share, parent, false);
        // Values are set when the view is inflated, not in bind, so later changes to the data do
        // not reach the view.
        TextView tvVirus = view.findViewById(R.id.tv_virus);
        tvVirus.setText(data.getVirusNum() + "");
        TextView tvPrivate = view.findViewById(R.id.tv_private);
        tvPrivate.setText(data.getPrivacyNum() + "");
        TextView tvJunk = view.findViewById(R.id.tv_junk);
        tvJunk.setText(AppUtils.formatSizeValue(data.getJunkSize()) + AppUtils.formatSizeUnit(data.getJunkSize()));

    }
}
