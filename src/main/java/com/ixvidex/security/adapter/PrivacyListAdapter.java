/*
 * Binds a list of app records to rows that show a name, a permission score, an icon, a risk-level
 * header and a warning mark, and reports row taps to one optional listener. The caller hands over
 * the list through notifyDataSetChanged(List), which also redraws every row. Until that call the
 * list is null and the adapter reports no rows. Each row's header text and color are picked from
 * the two parallel arrays by the record's location value.
 */
package com.ixvidex.security.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.entity.AppInfoBean;
import com.ixvidex.security.listeners.OnItemClickListener;

import java.util.List;

public class PrivacyListAdapter extends RecyclerView.Adapter<PrivacyListAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * titles and colors are parallel arrays: index 0, 1 and 2 serve location values 1, 2 and 3, so
     * both must keep the same order and length.
     */
    private int[] titles = {R.string.privacy_list_high, R.string.privacy_list_average, R.string.privacy_list_low};
    private int[] colors = {R.color.privacy_list_high, R.color.privacy_list_average, R.color.privacy_list_low};
    private List<AppInfoBean> resList;

    public PrivacyListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show on the
     * next bind; passing null shows no rows.
     */
    public void notifyDataSetChanged(List<AppInfoBean> resList) {
        this.resList = resList;
        super.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PrivacyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PrivacyListAdapter.ViewHolder holder, int position) {
        // A null or empty app name shows as blank text.
        holder.name.setText(TextUtils.isEmpty(resList.get(position).getAppName()) ? "" : resList.get(position).getAppName());
        holder.score.setText("Permission scores：" + resList.get(position).getScore());
        // Records without an icon fall back to the default drawable. The else branch matters
        // because a recycled row would otherwise keep a previous row's icon.
        if (resList.get(position).getAppIcon() != null) {
            holder.icon.setImageDrawable(resList.get(position).getAppIcon());
        } else {
            holder.icon.setImageResource(R.drawable.default_trojan_icon);
        }
        // Location 1 shows its header without the divider line, 2 and 3 show both, and any other
        // value hides both; every branch sets both views because a recycled row keeps whatever
        // visibility it last had.
        if (resList.get(position).getLocation() == 1) {//高危
            holder.line.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(titles[0]);
            holder.title.setTextColor(ContextCompat.getColor(context, colors[0]));
        } else if (resList.get(position).getLocation() == 2) {//中危
            holder.line.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(titles[1]);
            holder.title.setTextColor(ContextCompat.getColor(context, colors[1]));
        } else if (resList.get(position).getLocation() == 3) {//低危
            holder.line.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(titles[2]);
            holder.title.setTextColor(ContextCompat.getColor(context, colors[2]));
        } else {
            holder.line.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
        }
        // Only type 3 shows the warning icon; type 2, for example, hides it.
        if (resList.get(position).getType() == 3) {
            holder.warning.setVisibility(View.VISIBLE);
        } else {
            holder.warning.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which also keeps onBindViewHolder from running before
        // any list has been given.
        return resList == null ? 0 : resList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView name;
        private TextView score;
        private ImageView icon;
        private ImageView warning;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            name = itemView.findViewById(R.id.name);
            score = itemView.findViewById(R.id.score);
            icon = itemView.findViewById(R.id.icon);
            warning = itemView.findViewById(R.id.warning);
            line = itemView.findViewById(R.id.line);

            // The listener field is read at tap time, so a listener set after rows exist still
            // receives taps; getLayoutPosition gives the row's position as currently laid out.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }


    }
}
