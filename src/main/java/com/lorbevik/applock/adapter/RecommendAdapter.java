/*
 * Lists recommended apps with an icon, a label, a hint string chosen from the app's type, and a
 * check image that mirrors each item's isSelect flag. Row taps go to an optional
 * RecommendItemClickListener along with the layout position. The adapter never changes the
 * selection itself, so the tap handler has to update isSelect and rebind the row before the check
 * image changes.
 */
package com.lorbevik.applock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevik.applock.entity.AppInfo;

import java.util.List;

import com.ixvidex.security.R;

   public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder>{

    private LayoutInflater mInflater;

    /**
     * Public and read by position on each bind, so changes to it show only after the adapter is
     * notified.
     */
    public List<AppInfo> list;

    public Context context;

    public void setOnItemClickListener(RecommendItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * May stay null, in which case clicks are ignored.
     */
    private RecommendItemClickListener onItemClickListener;

    public static interface RecommendItemClickListener {
        void onClick(View view, int position);
    }

    public RecommendAdapter(final Context context, final List<AppInfo> list){
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.locker_recommend_item_child,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendAdapter.ViewHolder holder, int position) {
        // getAppIcon returns null when the package cannot be found, which leaves the image view
        // empty.
        holder.img_icon.setImageDrawable(list.get(position).getAppIcon(context));
        holder.tv_title.setText(list.get(position).getAppLabel());
        // getAppType returns "" instead of null, so these equals calls never meet null. Any other
        // type, including empty, clears tv_advice.
        if (list.get(position).getAppType().equals("Communication")){
            holder.tv_advice.setText(context.getResources().getString(R.string.recommend_type_communication));
        }else if (list.get(position).getAppType().equals("Payment")){
            holder.tv_advice.setText(context.getResources().getString(R.string.recommend_type_payment));
        }else if (list.get(position).getAppType().equals("Shopping")){
            holder.tv_advice.setText(context.getResources().getString(R.string.recommend_type_shopping));
        }else if (list.get(position).getAppType().equals("Browser")){
            holder.tv_advice.setText(context.getResources().getString(R.string.recommend_type_browser));
        }else if (list.get(position).getAppType().equals("Social")||list.get(position).getAppType().equals("System")){
            holder.tv_advice.setText(context.getResources().getString(R.string.recommend_type_social_or_system));
        }else {
            holder.tv_advice.setText("");
        }
        // Both branches set a background, so a recycled view never keeps the previous row's check
        // state.
        if(list.get(position).isSelect()){
            holder.img_check.setBackgroundResource(R.drawable.recommend_check_true);
        }else{
            holder.img_check.setBackgroundResource(R.drawable.recommend_check_false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and list.get is never reached.
        return list==null?0:list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_title,tv_advice;
        public ImageView img_icon,img_check;
        public RelativeLayout rl_check;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_advice = itemView.findViewById(R.id.tv_advice);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_check = itemView.findViewById(R.id.img_check);
            rl_check = itemView.findViewById(R.id.rl_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null) {
                        // getLayoutPosition gives the position as currently laid out, which
                        // matches the row the user tapped even while adapter updates are pending.
                        onItemClickListener.onClick(v,getLayoutPosition());
                    }
                }
            });
        }
    }
}
