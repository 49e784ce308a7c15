/*
 * Shows a grid of apps, each with its icon, its name and a tick for its selected flag, and reuses
 * cell views through a view holder stored as the view tag.
 */
package app.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.entity.BatteryBean;

import java.util.List;

public class BatteryGridAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes made to the caller's list appear after a data-set change
     * notification.
     */
    List<BatteryBean> batteryList;
    private Context context;

    public BatteryGridAdapter(Context context, List<BatteryBean> batteryList) {
        this.batteryList = batteryList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no views.
        if (batteryList == null) {
            return 0;
        } else {
            return batteryList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return batteryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class BatteryViewHolder {
        ImageView iconView;
        TextView nameView;
        ImageView checkView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BatteryViewHolder viewHolder = null;
        // A recycled view already carries its holder in the tag, so the child lookups run only
        // once per inflated view.
        if (convertView != null) {
            viewHolder = (BatteryViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.battery_grid_item, null);
            viewHolder = new BatteryViewHolder();
            viewHolder.nameView =  convertView.findViewById(R.id.tv_appname);
            viewHolder.iconView =convertView.findViewById(R.id.iv_appicon);
            viewHolder.checkView = convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        }
        // Icon, name and tick are set on every call so a recycled view never shows the previous
        // app's data.
        viewHolder.iconView.setImageDrawable(batteryList.get(position).getAppIcon());
        viewHolder.nameView.setText(batteryList.get(position).getAppName());
        if (batteryList.get(position).getIsSelected()) {
            viewHolder.checkView.setImageResource(R.drawable.tick_icon_batterysaver);
        } else {
            viewHolder.checkView.setImageResource(R.drawable.tick_icon_batterysaver_default);
        }
        return convertView;
    }
}
