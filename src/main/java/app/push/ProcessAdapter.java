/*
 * Lists running processes with an icon, a name, CPU and memory figures and an action button. Type
 * 0 processes get a stop button; clicking it logs an event, kills the process by package name,
 * removes its row and refreshes the list. Other types show a system label on a different
 * background with no click action.
 */
package app.push;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.entity.ProcessInfoBean;

import java.util.List;

public class ProcessAdapter extends BaseAdapter {
    List<ProcessInfoBean> processes;
    Context context;
    String cpuFormat;
    String memFormat;

    public ProcessAdapter(List<ProcessInfoBean> processes,
                          Context context) {
        this.processes = processes;
        this.context = context;
        // Both format strings are read once here and filled in for each row in getView.
        cpuFormat = context.getResources().getString(R.string.cpu_percent);
        memFormat = context.getResources().getString(R.string.mem_string);
    }

    @Override
    public final int getCount() {
        return processes.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the process entry.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final ProcessViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_process_info, null);
            viewHolder = new ProcessViewHolder();
            viewHolder.iconView = convertView.findViewById(R.id.nativeAdIcon);
            viewHolder.titleView = convertView.findViewById(R.id.nativeAdTitle);
            viewHolder.actionView = convertView.findViewById(R.id.nativeAdCallToAction);
            viewHolder.cpuView = convertView.findViewById(R.id.cpu_info);
            viewHolder.memView = convertView.findViewById(R.id.mem_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProcessViewHolder) convertView.getTag();
        }
        final ProcessInfoBean process = processes.get(position);
        // The icon is loaded by package name through the app's package manager into the row's icon
        // view.
        ShareUtil.loadAppIcon(MyApp.getInstance(), process.getpName(), MyApp.getInstance().getPackageManager(), viewHolder.iconView);
        viewHolder.titleView.setText(process.getAppName());
        viewHolder.cpuView.setText(String.format(cpuFormat, process.getPecentCPU()));
        // Memory size is divided by 1024 as a float before formatting, e.g. 51200 becomes 50.0.
        viewHolder.memView.setText(String.format(memFormat, process.getMemorySize() / 1024f));
        if (process.getType() == 0) {
            viewHolder.actionView.setText(R.string.stop_app);
            viewHolder.actionView.setTextColor(Color.WHITE);
            viewHolder.actionView.setBackgroundResource(R.drawable.bg_home_check_green_button);
            // The listener captures the position from this bind. After a removal,
            // notifyDataSetChanged rebinds the rows, so each listener gets its new index.
            viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    killProcess(MyApp.getInstance(), process.getpName(), position);
                }
            });
        } else {
            viewHolder.actionView.setBackgroundResource(R.drawable.bg_deepgray_button);
            viewHolder.actionView.setText(R.string.system);
            // Clearing the listener stops a recycled stop row from keeping its old click action.
            viewHolder.actionView.setOnClickListener(null);
        }
        return convertView;
    }

    public void killProcess(Context context, String pname, int position) {
        EventLogger.getInstance().logEvent("real_time_icon_click",
                "kill", 1L);
        ProcessKiller.kill(context, pname);
        // Removal is by index, so the list must still match what was bound; the refresh then
        // updates the view.
        processes.remove(position);
        notifyDataSetChanged();
    }

    class ProcessViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView cpuView;
        TextView memView;
        TextView actionView;
    }
}
