/*
 * Adapter that shows a scrolling list of app icons, one item_battery_scan row per string, and
 * looks up each icon by that string when the row is bound.
 */
package com.ixvidex.security.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvidex.security.R;

import java.util.ArrayList;
import java.util.List;

import app.push.InstalledApps;

/**
 * Shows one icon for each string in dataList, using InstalledApps.getAppIcon. The list is held by
 * reference, so the caller's later changes show after a notify.
 */
public class BatteryScanAdapter extends RecyclerView.Adapter {

    private final LayoutInflater mInflater;
    private Context context = null;

    private List<String> dataList = new ArrayList<>();

    /**
     * Only the view inflated last; each onCreateViewHolder overwrites it, so it is not tied to any
     * one row.
     */
    private View itemView;

    public BatteryScanAdapter(Context context, List<String> dataList) {
        this.dataList = dataList;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list directly, so it changes whenever that list does.
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = mInflater.inflate(R.layout.item_battery_scan, parent, false);
        return new BatteryViewHolder(itemView);
    }

    class BatteryViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;

        public BatteryViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.item_battery_img);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only BatteryViewHolder is ever created here, so the check always passes. The icon is set
        // on every bind, so a reused holder shows its new row's app.
        if (holder instanceof BatteryViewHolder){
            BatteryViewHolder batteryHolder = (BatteryViewHolder)holder;
            String info = dataList.get(position);
            batteryHolder.appIcon.setImageDrawable(InstalledApps.getAppIcon(context, info));
        }
    }



}
