/*
 * Holder for a SimpleCardData card showing an icon and a title inflated from card_simple; bind
 * fills only what both the view and the data provide.
 */
package app.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.view.card.model.SimpleCardData;

public class SimpleCardHolder extends CardHolder<SimpleCardData> {
    public SimpleCardHolder(Context context, SimpleCardData data) {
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
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        // Either the view or the data field may be missing; in both cases the layout's default
        // stays, e.g. a null title leaves whatever text card_simple defines.
        if (ivIcon != null) {
            if (((SimpleCardData) data).icon != null) {
                ivIcon.setImageDrawable(((SimpleCardData) data).icon);
            }
        }
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            if (((SimpleCardData) data).title != null) {
                tvTitle.setText(((SimpleCardData) data).title);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (data.getCardType()) {
                }
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.card_simple, parent, false);
    }
}
