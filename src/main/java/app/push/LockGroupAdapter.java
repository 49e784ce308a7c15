/*
 * Feeds an expandable list with groups of apps: each group row shows its title, and each child row
 * shows an app's icon, label and lock state. Tapping a child flips its select flag, tells the
 * listener to lock or unlock that app, then calls onDataChanged and redraws the list. setData only
 * swaps the list, so the caller must call notifyDataSetChanged itself.
 */
package app.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.entity.GroupAppInfo;

import java.util.List;

/**
 * The locker's app groups; a tap on an app row locks or unlocks it.
 */
public class LockGroupAdapter extends BaseExpandableListAdapter {
    public interface GroupActionListener {
        void onDataChanged();

        void onUnlock(AppInfo appInfo);

        void onLock(AppInfo appInfo);
    }

    /**
     * May be null. Only getGroupCount guards against that, and the list asks the other accessors
     * only for positions below that count.
     */
    private List<GroupAppInfo> groups;
    private final Context context;
    private final GroupActionListener listener;

    public LockGroupAdapter(List<GroupAppInfo> groups, Context context, GroupActionListener listener) {
        this.groups = groups;
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<GroupAppInfo> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and the title is set on every
        // call so that a reused row shows the right group.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.locker_list_item_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(groups.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.locker_list_item_success_app, parent, false);
        }
        // Declared final so the click handler acts on the app this row shows at bind time.
        final AppInfo info = groups.get(groupPosition).getList().get(childPosition);
        ((ImageView) convertView.findViewById(R.id.img_icon)).setImageDrawable(info.getAppIcon(context));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getAppLabel());
        ((ImageView) convertView.findViewById(R.id.img_check)).setBackgroundResource(
                info.isSelect() ? R.drawable.lock_state_true : R.drawable.lock_state_false);
        // The listener is set again on each bind, replacing the one for the app this row showed
        // before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes before the listener runs, so onUnlock and onLock see the new
                // state.
                if (info.isSelect()) {
                    info.setSelect(false);
                    listener.onUnlock(info);
                } else {
                    info.setSelect(true);
                    listener.onLock(info);
                }
                listener.onDataChanged();
                // Redraws all rows so the tapped row's lock icon follows the new select flag.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
