/*
 * Lists permission names from a list of PrivacyDetailPermissionsBean. A section header appears
 * above rows whose location is 1 (danger permissions) or 2 (normal permissions) and is hidden on
 * all other rows. The list arrives through the notifyDataSetChanged(List) overload, which stores
 * it and rebinds; until then the adapter shows no rows.
 */
package com.ixvidex.security.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.entity.PrivacyDetailPermissionsBean;

import java.util.List;

import app.push.ScreenUtils;

public class PrivacyDetailAdapter extends RecyclerView.Adapter<PrivacyDetailAdapter.ViewHolder> {
    private Context context;
    private List<PrivacyDetailPermissionsBean> resList;
    /**
     * Template for the header rows. Its topMargin is set before each use, and every header gets
     * its own copy, so two headers on screen keep their own gaps.
     */
    private LinearLayout.LayoutParams params;
    public PrivacyDetailAdapter(Context context) {

        this.context = context;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stores the list by reference before calling the framework's notify, so the rebind reads the
     * new data.
     */
    public void notifyDataSetChanged(List<PrivacyDetailPermissionsBean> resList) {
        this.resList = resList;
        super.notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_detail_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(resList.get(position).getName());

        // Location 1 gets a header with no top gap; location 2 gets one with a 24 dp gap above it
        // to set the second section apart.
        if (resList.get(position).getLocation() == 1){
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(R.string.danger_permissions);
            params.topMargin = 0;
            holder.title.setLayoutParams(new LinearLayout.LayoutParams(params));
        }else if (resList.get(position).getLocation() == 2){
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(R.string.normal_permissions);
            params.topMargin = ScreenUtils.dp2px(24.0F);
            holder.title.setLayoutParams(new LinearLayout.LayoutParams(params));
        }else {
            // Hiding the header on other rows matters because a reused holder may still show a
            // header from an earlier bind.
            holder.title.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return resList == null ? 0 : resList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            name = itemView.findViewById(R.id.name);
        }
    }
}
