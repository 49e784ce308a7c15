/*
 * Shows icons for the apps currently selected in an AppAdapter and holds no data of its own. The
 * count, the bound app and any removal all go to that adapter, and each bind loads the icon
 * through AppIconLoader.
 */
package com.ixvidex.security.view.adapter;

import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvidex.security.R;

import app.push.AppIconLoader;

/**
 * 显示已选中应用图标的 Adapter
 */
class TopAppAdapter extends RecyclerView.Adapter<TopAppAdapter.TopAppViewHolder> {

    /**
     * Holds the selection this adapter displays, so the two stay in step only when changes pass
     * through both adapters.
     */
    private final AppAdapter adapter;

    public TopAppAdapter(AppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public TopAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_top_app, parent, false);
        return new TopAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopAppViewHolder holder, int position) {
        ApplicationInfo app = adapter.getSelectedItem(position);
        holder.imageView.setImageBitmap(AppIconLoader.getInstance().loadIcon(app));
    }

    @Override
    public int getItemCount() {
        return adapter.getSelectedItemCount();
    }

    /**
     *  移除了所有的选中的
     */
    public void clear() {
        adapter.clearSelectedApps();
        // The wrapped adapter redraws its own check marks.
        notifyDataSetChanged();
    }

    /**
     * Removes the app through the wrapped adapter and returns it, but does not notify this
     * adapter, so the caller must refresh the row.
     */
    public ApplicationInfo remove(int position) {
        return adapter.removeSelectedItem(position);
    }

    static class TopAppViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public TopAppViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_top_app_icon);
        }
    }
}
