/*
 * Result-page card showing the ignore list's title, text, icon and count; a tap, at most once per
 * second, reports the ignore action and opens WhiteListActivity.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.activity.WhiteListActivity;
import com.ixvidex.security.R;

import dr.security.drlibrary.LibConstants;

public class IgnoreCardHolder extends CardHolder<IgnoreCardData> {
    public IgnoreCardHolder(Context context, IgnoreCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    /**
     * Time of the last handled click in milliseconds; 0 lets the first click through, since
     * current time minus 0 is far above 1000.
     */
    private long lastClickTime = 0;

    @Override
    public void bind() {
        // Each id must resolve to a view in item_card_ignore.
        TextView title = view.findViewById(R.id.title);
        title.setText(data.getTitle());
        TextView desc = view.findViewById(R.id.content);
        desc.setText(data.getContent());
        ImageView icon = view.findViewById(R.id.icon);
        icon.setImageResource(data.getIconRes());
        TextView tvIgNum = view.findViewById(R.id.ig_num);
        // The count is turned into a string because setText with an int would look it up as a
        // string resource id.
        tvIgNum.setText(data.getIgnoreNum() + "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle at most one click per second
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    // Set before starting the activity, so a second tap within the second is
                    // ignored even while the screen opens.
                    lastClickTime = System.currentTimeMillis();
                    ResultStatsReporter.onDealResultClick(LibConstants.AnalyseDealResultEnum.INGORE);
                    Intent intent = new Intent(context,
                            WhiteListActivity.class);
                    context.startActivity(intent);
                    // onAction is empty in this class.
                    onAction();
                }
            }
        });

    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.item_card_ignore, parent, false);
    }
}
