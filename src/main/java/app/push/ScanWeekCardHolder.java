/*
 * Result-page summary card showing scan count, app count and handled count from ScanWeekCardData;
 * a tap only reports the summary action.
 */
package app.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.R;

import dr.security.drlibrary.LibConstants;

public class ScanWeekCardHolder extends CardHolder<ScanWeekCardData> {
    public ScanWeekCardHolder(Context context, ScanWeekCardData data) {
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
        TextView title = view.findViewById(R.id.title);
        // The title view holds the scan count; each number is concatenated with "" so setText
        // takes it as text, not a resource id.
        title.setText(data.getScanTimes() + "");
        TextView appNum = view.findViewById(R.id.appNum);
        appNum.setText(data.getAppNum() + "");
        TextView dealNum = view.findViewById(R.id.dealNum);
        dealNum.setText(data.getDealNum() + "");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultStatsReporter.onDealResultClick(LibConstants.AnalyseDealResultEnum.SUMMARISE);
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Inflates item_card_times; bind relies on its title, appNum and dealNum ids.
        view = inflater.inflate(R.layout.item_card_times, parent, false);
    }
}
