package app.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
        int source = Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard;
        Intent intent = new Intent(context, PrivacyCleanupActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        context.startActivity(intent);
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_general, parent, false);
    }

    @Override
    public void bind() {
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.card_privacy_title);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(R.string.card_privacy_desc);
        ((TextView) view.findViewById(R.id.tv_done)).setText(R.string.card_privacy_open);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_privacy_finish);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }
}
