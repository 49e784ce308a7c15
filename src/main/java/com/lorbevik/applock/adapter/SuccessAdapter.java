/*
 * Shows a read-only list of apps with an icon, a label and the same lock-state image on every row.
 * Unlike the recommend list, it has no click handling and reads no selection flag.
 */
package com.lorbevik.applock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevik.applock.entity.AppInfo;

import java.util.List;

import com.ixvidex.security.R;

public class SuccessAdapter extends RecyclerView.Adapter<SuccessAdapter.ViewHolder>{

    private LayoutInflater mInflater;

    public List<AppInfo> list;

    public Context context;



    public SuccessAdapter(final Context context, final List<AppInfo> list){
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public SuccessAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.locker_list_item_success_app,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuccessAdapter.ViewHolder holder, int position) {
        // An icon that cannot be loaded comes back null and leaves the image empty.
        holder.img_icon.setImageDrawable(list.get(position).getAppIcon(context));
        holder.tv_name.setText(list.get(position).getAppLabel());
        // The same drawable is set whatever the item's state.
        holder.img_check.setBackgroundResource(R.drawable.success_lock_state);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list==null?0:list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_name;
        public ImageView img_icon,img_check;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_check = itemView.findViewById(R.id.img_check);
        }
    }
}
