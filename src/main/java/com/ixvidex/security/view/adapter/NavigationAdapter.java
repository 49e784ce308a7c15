/*
 * Shows a flat list of navigation items as rows in a RecyclerView, with up to three items in each
 * row. getItemCount works out how many rows are needed, and onBindViewHolder hands each row's
 * NavigationItemView its slice of the list together with the shared IAdapterListerner.
 * setNavigateItems replaces the backing list and getItem reads from it directly by flat index.
 */
package com.ixvidex.security.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvidex.security.Iface.IAdapterListerner;
import com.ixvidex.security.entity.UIBean;

import java.util.ArrayList;
import java.util.List;

import app.push.DensityUtil;
import app.push.NavigationItemView;

public class NavigationAdapter extends RecyclerView.Adapter {
    /**
     * The flat list of items, not the rows. It starts empty and is replaced whole by
     * setNavigateItems.
     */
    private List<UIBean.NavigateItem> items;
    private LayoutInflater inflater;
    private Context context;
    IItemClick mItemClick;
    IAdapterListerner mListener;
    public void setOnItemClickListener(IItemClick itemClick) {
        mItemClick = itemClick;
    }

    public NavigationAdapter(Context context, IAdapterListerner listener) {
        this.context = context;
        mListener = listener;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list reference only and does not notify the adapter, so the caller must trigger a
     * refresh afterwards.
     */
    public void setNavigateItems(List<UIBean.NavigateItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new NavigationItemView(context);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        setLastItemMarginBottom(view, viewType);
        return new ViewHolder(view);
    }

    /**
     * Applies 1dp side margins and 15dp top and bottom margins only when viewType equals the index
     * of the last item in the flat list. In every other case the params are set back unchanged.
     */
    private void setLastItemMarginBottom(View view, int viewType) {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) view.getLayoutParams();
        int margin = DensityUtil.dip2px(context, 1);
        int marginVertical = DensityUtil.dip2px( context, 15);
        if (viewType == items.size() - 1) {
            layoutParams.setMargins(margin, marginVertical, margin, marginVertical);
        }
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NavigationItemView itemView = (NavigationItemView) holder.itemView;
        // A fresh sublist for each bind. For position 2 it takes flat indexes 6, 7 and 8, and
        // stops early at the end of the list.
        List<UIBean.NavigateItem> items = new ArrayList<>();
        // Each row shows up to three navigation items
        for (int i = position * 3; i < this.items.size() && i < position * 3 + 3; i++) {
            items.add(this.items.get(i));
        }
        itemView.setItems(items, mListener);
    }

    @Override
    public long getItemId(int position) {
        // Indexes the flat item list and returns the ordinal of that item's enum id.
        return items.get(position).getItemId().ordinal();
    }

    public UIBean.NavigateItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // The row count is the item count divided by three, rounded up: 7 items give 7 / 3 = 2
        // with remainder 1, so 3 rows. A null list gives 0.
        return items == null ? 0 : items.size() % 3 == 0 ? items.size() / 3 : items.size() / 3 + 1;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    public interface IItemClick {
        void onItemClick(int id);
    }
}
