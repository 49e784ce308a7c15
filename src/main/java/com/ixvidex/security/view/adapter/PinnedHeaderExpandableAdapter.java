/*
 * Backs a pinned-header expandable list of scanned junk: each JunkHeadInfo is a group and its
 * junkInfoList holds the children. Tapping a check mark on a child or a group changes the checked
 * flags on the JunkInfo objects, calls refreshStatus on the group, refreshes the list and tells
 * the JunkChoosedChangeListener. As PinnedHeaderExpandableListView.HeaderAdapter it reports a
 * header state for each position, fills the pinned header view, stores each group's click status
 * and handles taps on the header's check mark. collapseAllGroups sets a flag that makes every
 * later refresh collapse all groups and slide each group row off the screen, one after another.
 */
package com.ixvidex.security.view.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.entity.JunkHeadInfo;
import com.ixvidex.security.view.listview.PinnedHeaderExpandableListView;

import java.util.List;

import app.push.AppUtils;
import app.push.CleanSpaceManager;
import app.push.DensityUtil;
import app.push.JunkInfo;

/**
 * 扫描垃圾Adapter
 *
 */

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements
        PinnedHeaderExpandableListView.HeaderAdapter {
    private List<JunkHeadInfo> junkHeadInfoList;
    private PinnedHeaderExpandableListView listView;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set only by collapseAllGroups and never cleared in this class. Once set, it changes how
     * notifyDataSetChanged, getGroupView and getHeaderState behave.
     */
    private boolean allGroupsCollapsed = false;
    /**
     * Maps a group position to the status the list view reports through setGroupClickStatus.
     * Positions that were never set read as 0.
     */
    private SparseIntArray groupClickStatus = new SparseIntArray();
    /**
     * Called without a null check by the group and header check handlers, so it must be set before
     * a user can tap a group's check mark.
     */
    private JunkChoosedChangeListener junkChoosedChangeListener;

    public void setJunkChoosedChangeListener(JunkChoosedChangeListener junkChoosedChangeListener) {
        this.junkChoosedChangeListener = junkChoosedChangeListener;
    }

    public PinnedHeaderExpandableAdapter(List<JunkHeadInfo> junkHeadInfoList, Context context,
                                         PinnedHeaderExpandableListView listView) {
        this.junkHeadInfoList = junkHeadInfoList;
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(this.context);
    }

    public void collapseAllGroups(){
        // 折叠所有项目，并移除置顶项目。
        allGroupsCollapsed=true;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // With no groups, nothing is collapsed, but observers are still notified.
        if (junkHeadInfoList==null||junkHeadInfoList.size()==0){
            super.notifyDataSetChanged();
            return;
        }
        // Because the flag stays set, later refreshes also collapse every group, including
        // refreshes caused by check taps.
        if (allGroupsCollapsed) {
            for (int i = 0; i < junkHeadInfoList.size(); i++) {
                listView.collapseGroup(i);
            }
        }
        super.notifyDataSetChanged();
    }

    /*
   * 子项目View Holder（ViewHolder）
   */
    static
    class ChildViewHolder {
        TextView titleView;
        TextView adviceView;
        TextView sizeView;
        ImageView iconView;
        ImageView checkIcon;
        RelativeLayout checkLayout;
    }

    /*
     * 组ViewHolder
     */
    static
    class GroupViewHolder {
        TextView titleView;
        ImageView arrowIcon;
        ImageView checkIcon;
        ImageView groupIcon;
        TextView sizeView;
        ProgressBar progressBar;
        RelativeLayout itemLayout;
        RelativeLayout checkLayout;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return junkHeadInfoList.get(groupPosition).junkInfoList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Reuses the holder stored in the view's tag when a recycled view is passed in. Otherwise it
     * inflates a new row and caches its subviews.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder childHolder;
        if (convertView != null) {
            childHolder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = inflateChildView();
            childHolder = new ChildViewHolder();
            childHolder.titleView = convertView.findViewById(R.id.tv_title);
            childHolder.iconView = convertView.findViewById(R.id.img_icon);
            childHolder.checkIcon = convertView.findViewById(R.id.img_check);
            childHolder.sizeView = convertView.findViewById(R.id.tv_size);
            childHolder.adviceView = convertView.findViewById(R.id.tv_advice);
            childHolder.checkLayout = convertView.findViewById(R.id.rl_check);
            convertView.setTag(childHolder);
        }
        // When the positions fall outside the data, the row is returned without rebinding, so a
        // recycled view keeps its earlier text, icon and listeners.
        if (groupPosition < junkHeadInfoList.size()
                && junkHeadInfoList.get(groupPosition).junkInfoList != null
                && childPosition < junkHeadInfoList.get(groupPosition).junkInfoList.size()) {
            childHolder.titleView.setText(junkHeadInfoList.get(groupPosition).junkInfoList
                    .get(childPosition).getName());
            childHolder.sizeView.setText(AppUtils.formatSize(junkHeadInfoList.get(groupPosition).junkInfoList
                    .get(childPosition).getSize()));
            if (junkHeadInfoList.get(groupPosition).junkInfoList.get(childPosition).isSuggestClean()) {
                childHolder.adviceView.setText(context.getResources().getString(R.string.clean_title_advice_clean));
            } else {
                childHolder.adviceView.setText(context.getResources().getString(R.string.clean_title_advice_keep));
            }
            if (junkHeadInfoList.get(groupPosition).junkInfoList.get(childPosition).isChecked()) {
                childHolder.checkIcon.setBackgroundResource(R.drawable.clean_check_true);
            } else {
                childHolder.checkIcon.setBackgroundResource(R.drawable.clean_check_false);
            }
            childHolder.iconView.setImageDrawable(junkHeadInfoList.get(groupPosition).junkInfoList
                    .get(childPosition).getIcon());
            // Flips this child's checked flag and refreshes the group status so the group check
            // mark reflects the change. Any exception in this handler is caught and ignored,
            // including one from a missing listener, which would come after the list was already
            // refreshed.
            childHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JunkHeadInfo junkHeadInfo = junkHeadInfoList.get(groupPosition);
                        junkHeadInfo.junkInfoList.get(childPosition).setChecked(!junkHeadInfoList
                                .get(groupPosition).junkInfoList.get(childPosition).isChecked());
                        junkHeadInfo.refreshStatus();
                        notifyDataSetChanged();
                        junkChoosedChangeListener.onJunkChoosedChange();
                    } catch (Exception e) {

                    }
                }
            });
            // Does the same toggle as the check icon, so tapping anywhere in the check area counts
            // as tapping the icon.
            childHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JunkHeadInfo junkHeadInfo = junkHeadInfoList.get(groupPosition);
                        junkHeadInfo.junkInfoList.get(childPosition).setChecked(!junkHeadInfoList
                                .get(groupPosition).junkInfoList.get(childPosition).isChecked());
                        junkHeadInfo.refreshStatus();
                        notifyDataSetChanged();
                        junkChoosedChangeListener.onJunkChoosedChange();
                    } catch (Exception e) {

                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return junkHeadInfoList.get(groupPosition).junkInfoList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return junkHeadInfoList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return junkHeadInfoList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Rebinds every field of the recycled or newly inflated group row: arrow direction, title,
     * size or group icon, check state or progress bar, and both click handlers.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final GroupViewHolder holder;
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = inflateGroupView();
            holder = new GroupViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.rl_item);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.arrowIcon = convertView.findViewById(R.id.groupIcon);
            holder.checkIcon = convertView.findViewById(R.id.img_check);
            holder.sizeView = convertView.findViewById(R.id.tv_size);
            holder.progressBar = convertView.findViewById(R.id.progress);
            holder.checkLayout = convertView.findViewById(R.id.rl_check);
            holder.groupIcon = convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        }
        if (isExpanded) {
            holder.arrowIcon.setImageResource(R.drawable.down_up_img_clean);
        } else {
            holder.arrowIcon.setImageResource(R.drawable.arrow_up_img_clean);
        }
        holder.titleView.setText(junkHeadInfoList.get(groupPosition).getTitle());
        // While a clean is running, the row shows the group's image instead of its size text.
        if (CleanSpaceManager.getInstance().isCleaning()){
            holder.sizeView.setVisibility(View.GONE);
            holder.groupIcon.setVisibility(View.VISIBLE);
            holder.groupIcon.setBackgroundResource(junkHeadInfoList.get(groupPosition).getImgId());
        }else{
            holder.groupIcon.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.VISIBLE);
        }
        // Groups whose stored click status is 1 are collapsed here too. Each row's slide starts
        // groupPosition * 100 ms after binding, so group 0 moves at once and group 3 after 300 ms,
        // which staggers the rows.
        if (allGroupsCollapsed) {
            if (getGroupClickStatus(groupPosition)==1) {
                listView.collapseGroup(groupPosition);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    slideGroupLayout(holder);
                }
            }, groupPosition*100);
        }

        holder.sizeView.setText(AppUtils.formatSize(junkHeadInfoList.get(groupPosition).getTotal()));
        // Until the group's scan is over, a progress bar takes the place of the check mark.
        if (junkHeadInfoList.get(groupPosition).getIsOver()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            // The check mark has three states: fully checked for ALL, empty for NONE, and the
            // partial drawable for any other status.
            if (junkHeadInfoList.get(groupPosition).chooseStatus()
                    == JunkHeadInfo.ChooseStatus.ALL) {
                holder.checkIcon.setBackgroundResource(R.drawable.clean_check_true);
            } else if (junkHeadInfoList.get(groupPosition).chooseStatus()
                    == JunkHeadInfo.ChooseStatus.NONE) {
                holder.checkIcon.setBackgroundResource(R.drawable.clean_check_false);
            } else {
                holder.checkIcon.setBackgroundResource(R.drawable.clean_check_all);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JunkHeadInfo junkHeadInfo = junkHeadInfoList.get(groupPosition);
                // A group that is fully checked becomes fully unchecked. A group in any other
                // state becomes fully checked, so a partly checked group ends up all checked.
                if (junkHeadInfo.chooseStatus() == JunkHeadInfo.ChooseStatus.ALL) {
                    for (JunkInfo junkInfo : junkHeadInfoList.get(groupPosition).junkInfoList) {
                        junkInfo.setChecked(false);
                    }
                    junkHeadInfo.refreshStatus();
                } else {
                    for (JunkInfo junkInfo : junkHeadInfoList.get(groupPosition).junkInfoList) {
                        junkInfo.setChecked(true);
                    }
                    junkHeadInfo.refreshStatus();
                }
                notifyDataSetChanged();
                junkChoosedChangeListener.onJunkChoosedChange();
            }
        });
        // Does the same as the check icon handler above, so the whole check area toggles the
        // group.
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JunkHeadInfo junkHeadInfo = junkHeadInfoList.get(groupPosition);
                if (junkHeadInfo.chooseStatus() == JunkHeadInfo.ChooseStatus.ALL) {
                    for (JunkInfo junkInfo : junkHeadInfoList.get(groupPosition).junkInfoList) {
                        junkInfo.setChecked(false);
                    }
                    junkHeadInfo.refreshStatus();
                } else {
                    for (JunkInfo junkInfo : junkHeadInfoList.get(groupPosition).junkInfoList) {
                        junkInfo.setChecked(true);
                    }
                    junkHeadInfo.refreshStatus();
                }
                notifyDataSetChanged();
                junkChoosedChangeListener.onJunkChoosedChange();
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * With a null parent, layout params from the root of the layout XML are not applied, and the
     * list supplies its own.
     */
    private View inflateGroupView() {
        return inflater.inflate(R.layout.clean_item_group, null);
    }

    private View inflateChildView() {
        return inflater.inflate(R.layout.clean_item_child, null);
    }

    /**
     * Returns 2 for the last child of a group. Otherwise && binds tighter than ||, so it returns 0
     * for the row of a collapsed group or whenever allGroupsCollapsed is set, and 1 in every other
     * case. For a group with 4 children, childPosition 3 gives 2, and childPosition -1 on an
     * expanded group gives 1, unless the flag is set.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)||allGroupsCollapsed) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // Fills the pinned header with the group's title, total size and check state. A status
        // other than ALL, NONE or SELECTED leaves the check background as it was.
        String groupData = junkHeadInfoList.get(groupPosition).getTitle();

        ((TextView) header.findViewById(R.id.groupto)).setText(groupData);
        ((TextView) header.findViewById(R.id.tv_size)).setText(AppUtils.formatSize(junkHeadInfoList
                .get(groupPosition).getTotal()));
        if (junkHeadInfoList.get(groupPosition).chooseStatus()
                == JunkHeadInfo.ChooseStatus.ALL) {
            header.findViewById(R.id.img_check).setBackgroundResource(R.drawable.clean_check_true);
        } else if (junkHeadInfoList.get(groupPosition).chooseStatus()
                == JunkHeadInfo.ChooseStatus.NONE) {
            header.findViewById(R.id.img_check).setBackgroundResource(R.drawable.clean_check_false);
        } else if (junkHeadInfoList.get(groupPosition).chooseStatus()
                == JunkHeadInfo.ChooseStatus.SELECTED) {
            header.findViewById(R.id.img_check).setBackgroundResource(R.drawable.clean_check_all);
        }
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupClickStatus.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // The key is checked first so that a group with no stored status reads as 0.
        if (groupClickStatus.indexOfKey(groupPosition)>=0){
            return groupClickStatus.get(groupPosition);
        }else{
            return 0;
        }
    }

    /**
     * Called for a tap on the pinned header's check mark. It applies the same rule as the group
     * row's check handlers: ALL becomes none checked, and anything else becomes all checked.
     */
    @Override
    public void checkViewClick(int groupPosition) {
        JunkHeadInfo junkHeadInfo = junkHeadInfoList.get(groupPosition);
        if (junkHeadInfo.chooseStatus() == JunkHeadInfo.ChooseStatus.ALL) {
            for (JunkInfo junkInfo : junkHeadInfoList.get(groupPosition).junkInfoList) {
                junkInfo.setChecked(false);
            }
            junkHeadInfo.refreshStatus();
        } else {
            for (JunkInfo junkInfo : junkHeadInfoList.get(groupPosition).junkInfoList) {
                junkInfo.setChecked(true);
            }
            junkHeadInfo.refreshStatus();
        }

        notifyDataSetChanged();
        junkChoosedChangeListener.onJunkChoosedChange();
    }

    public interface JunkChoosedChangeListener {
        void onJunkChoosedChange();
    }

    /**
     * Animates the row's X from 0 to minus the screen width minus 16dp. On a 1080px screen at
     * density 3, that ends at -(1080 + 48) = -1128 over 350 ms. The X position is set on
     * itemLayout, so the row stays in the list and only its content moves.
     */
    public void slideGroupLayout(final GroupViewHolder holder){
        // Slides the group row out to the left, past the screen edge
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -DensityUtil.getScreenWidth(MyApp.getContext())-DensityUtil.dip2px(MyApp.getContext(),16));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.itemLayout.setX((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.setDuration(350);
        valueAnimator.start();
    }
}
