/*
 * Card holder that sets its title and, on each bind, rebuilds a horizontal row of child
 * SimpleCardHolders from the data's items. onInit and onAction do nothing, so the grid as a whole
 * has no action.
 */
package com.ixvidex.security.view.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.view.card.model.SimpleCardData;
import com.ixvidex.security.view.card.model.SimpleGridCardData;

import app.push.CardHolder;
import app.push.SimpleCardHolder;

/**
 * Card with a title over a row of simple items, each shown as a simple card.
 */
public class SimpleGridCard extends CardHolder<SimpleGridCardData> {

    public SimpleGridCard(Context context, SimpleGridCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.card_simple_grid, parent, false);
    }

    @Override
    public void bind() {
        ((TextView) view.findViewById(R.id.tv_title)).setText(data.title);
        LinearLayout grid = view.findViewById(R.id.ll_items);
        // Cleared first so a repeated bind replaces the items instead of appending to them.
        grid.removeAllViews();
        for (SimpleCardData item : data.items) {
            SimpleCardHolder holder = new SimpleCardHolder(context, item);
            // Width 0 with weight 1 gives each item an equal share of the row, e.g. four items get
            // a quarter each.
            grid.addView(holder.getView(grid), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The child view is created and added to the row before it is bound.
            holder.bind();
        }
    }
}
