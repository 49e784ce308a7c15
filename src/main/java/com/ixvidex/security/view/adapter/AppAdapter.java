/*
 * Lists applications in a RecyclerView with a checkbox per row and tracks which are selected. It
 * keeps two lists: every shown row, and the selected subset, where each add puts the new entry in
 * both so it starts checked. A row click toggles the entry's membership in the selection, swaps
 * that row's icon and then tells an optional listener. The selection accessors index into the
 * selection list, not into the rows.
 */
package com.ixvidex.security.view.adapter;

import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;

import java.util.ArrayList;
import java.util.List;

import app.push.AppIconLoader;

class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        ImageView checkbox;

        public AppViewHolder(final View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textView = itemView.findViewById(R.id.textview);
            checkbox = itemView.findViewById(R.id.checkbox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder can lose its position during layout changes; the guard keeps a
                    // click from reading index NO_POSITION.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        ApplicationInfo item = mAutoStartApps.get(getAdapterPosition());
                        // Membership uses ApplicationInfo's equals, and remove drops only the
                        // first matching entry.
                        if (mSelectedApps.contains(item)) {
                            mSelectedApps.remove(item);
                            // The icon is changed in place instead of notifying the adapter, so
                            // only this visible row is redrawn.
                            checkbox.setImageResource(R.mipmap.ic_checkbox_uncheck);
                        } else {
                            mSelectedApps.add(item);
                            checkbox.setImageResource(R.mipmap.ic_checkbox_check);
                        }

                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClick(itemView);
                        }
                    }
                }
            });
        }
    }

    /**
     * Kept in the order items were added or clicked, which is the order the index-based accessors
     * below use.
     */
    private List<ApplicationInfo> mSelectedApps = new ArrayList<>();

    private List<ApplicationInfo> mAutoStartApps = new ArrayList<>();

    private View.OnClickListener mOnItemClickListener;

    public AppAdapter() {
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_app_selector, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ApplicationInfo appInfo = mAutoStartApps.get(position);

        // Icons come from the shared AppIconLoader instance; the label is loaded through the row's
        // PackageManager on each bind.
        holder.imageView.setImageBitmap(AppIconLoader.getInstance().getIcon(appInfo));
        holder.textView.setText(appInfo.loadLabel(holder.itemView.getContext().getPackageManager()));

        if (mSelectedApps.contains(appInfo)) {
            holder.checkbox.setImageResource(R.mipmap.ic_checkbox_check);
        } else {
            holder.checkbox.setImageResource(R.mipmap.ic_checkbox_uncheck);
        }
    }

    @Override
    public int getItemCount() {
        return mAutoStartApps.size();
    }

    public void add(ApplicationInfo applicationInfo) {
        // The size before adding is the new row's index, which notifyItemInserted needs.
        int position = mAutoStartApps.size();
        mAutoStartApps.add(applicationInfo);
        mSelectedApps.add(applicationInfo);

        notifyItemInserted(position);
    }

    public int getSelectedItemCount() {
        return mSelectedApps.size();
    }

    public ApplicationInfo getSelectedItem(int position) {
        // The position counts within the selection list, not the row position on screen.
        return mSelectedApps.get(position);
    }

    public ApplicationInfo removeSelectedItem(int position) {
        // Does not notify the adapter, so a visible row keeps its checked icon until it is bound
        // again.
        return mSelectedApps.remove(position);
    }

    public void clear() {
        mAutoStartApps.clear();
        mSelectedApps.clear();
        notifyDataSetChanged();
    }

    /**
     * Rows stay; rebinding every row redraws all checkboxes as unchecked.
     */
    public void clearSelectedApps() {
        mSelectedApps.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
