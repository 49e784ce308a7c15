/*
 * Result-page status card with three sections: problems found, privacy records and junk size. bind
 * looks up its views, then for each section shows either the count with a found label or a
 * no-problem icon with a none label, chosen by whether the value is above zero. Only the junk
 * section swaps visibility between its number block and its icon; the other two just set the icon
 * image. A tap only reports the phone-status action.
 */
package app.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.security.R;

import dr.security.drlibrary.LibConstants;

public class ScanSummaryCardHolder extends CardHolder<ScanSummaryCardData> {
    public ScanSummaryCardHolder(Context context, ScanSummaryCardData data) {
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
        // Looked up on every bind; they are fields only so the branches below can share them.
        problemsText = view.findViewById(R.id.tv_problems);
        privateText = view.findViewById(R.id.tv_private);
        memoryText = view.findViewById(R.id.tv_memory);
        unitText = view.findViewById(R.id.tv_unit);
        noProblemsIcon = view.findViewById(R.id.iv_no_problems);
        noPrivateIcon = view.findViewById(R.id.iv_no_private);
        noJunkIcon = view.findViewById(R.id.iv_no_junk);
        memoryLayout = view.findViewById(R.id.ll_memory);
        problemContentText = view.findViewById(R.id.tv_problem_content);
        privateContentText = view.findViewById(R.id.tv_private_content);
        memoryContentText = view.findViewById(R.id.tv_memory_content);
        // Zero or a negative count both take the no-problem branch, e.g. 0 problems shows
        // card_no_problem with the no-problem text.
        if (data.getProblemNum() > 0) {
            problemsText.setText(data.getProblemNum() + "");
            problemContentText.setText(context.getResources().getString(R.string.card_state_problem));
        } else {
            noProblemsIcon.setImageResource(R.drawable.card_no_problem);
            problemContentText.setText(context.getResources().getString(R.string.card_state_no_problem));
        }
        if (data.getPrivacyNum() > 0) {
            privateText.setText(data.getPrivacyNum() + "");
            privateContentText.setText(context.getResources().getString(R.string.card_state_records));
        } else {
            noPrivateIcon.setImageResource(R.drawable.card_no_problem);
            privateContentText.setText(context.getResources().getString(R.string.card_state_no_records));
        }
        // A junkSize of 0 hides ll_memory and shows the no-junk icon; any positive size shows the
        // formatted value and unit in separate views.
        if (data.getJunkSize() > 0) {
            memoryLayout.setVisibility(View.VISIBLE);
            noJunkIcon.setVisibility(View.INVISIBLE);
            memoryText.setText(AppUtils.formatSizeValue(data.getJunkSize()));
            unitText.setText(AppUtils.formatSizeUnit(data.getJunkSize()));
            memoryContentText.setText(context.getResources().getString(R.string.card_state_meomry));
        } else {
            // INVISIBLE rather than GONE keeps the block's space, so the card's layout does not
            // shift between the two cases.
            memoryLayout.setVisibility(View.INVISIBLE);
            noJunkIcon.setVisibility(View.VISIBLE);
            noJunkIcon.setImageResource(R.drawable.card_no_problem);
            memoryContentText.setText(context.getResources().getString(R.string.card_state_no_meomry));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultStatsReporter.onDealResultClick(LibConstants.AnalyseDealResultEnum.PHONE_STATUE);
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.item_card_state, parent, false);
    }

    private TextView problemsText;
    private TextView privateText;
    private TextView memoryText;
    private TextView unitText;
    private ImageView noProblemsIcon;
    private ImageView noPrivateIcon;
    private ImageView noJunkIcon;
    private TextView problemContentText;
    private TextView privateContentText;
    private TextView memoryContentText;
    private LinearLayout memoryLayout;
}
