/*
 * RecyclerView adapter for a list of processes to cool down. Each row shows an icon, the app name
 * and a check mark that toggles the wrapper's selected flag. Items arrive through addAppItems and
 * can be taken out one at a time with removeData. playCleanAnimation sets mIsDisappear and rebinds
 * every row, and during binding outAnim slides the first rows off screen one after another. The
 * list stays null until the first addAppItems, and until then the adapter reports no rows.
 */
package com.ixvidex.security.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

import app.push.ProcessInfo;
import app.push.DensityUtil;

import org.dragonboy.alog.ALog;

public class CoolAppAdapter extends RecyclerView.Adapter<CoolAppAdapter.CoolingAppViewHolder> {
    private Context mContext;
    private List<AppEntity.ProcessInfoWrapper> mUsingCpuProcesses;
    /**
     * Set by playCleanAnimation; once true, each bind of a data row among the first nine schedules
     * that row's slide-out.
     */
    boolean mIsDisappear = false;
    public CoolAppAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends to the existing list rather than replacing it, so repeated calls accumulate. The
     * caller must notify afterwards, because this method does not.
     */
    public void addAppItems(List<AppEntity.ProcessInfoWrapper> heatCoolerAppItem) {
        if (mUsingCpuProcesses == null) {
            mUsingCpuProcesses = new ArrayList<>();
        }
        mUsingCpuProcesses.addAll(heatCoolerAppItem);
    }

    @Override
    public CoolingAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cooling_app_item, parent, false);
        return new CoolingAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CoolingAppViewHolder holder, final int position) {
        // getItemCount adds one row past the data. That trailing row is bound with every view
        // invisible, as blank space, and a tap on it reaches no process.
        if (position >= mUsingCpuProcesses.size()) {
            holder.itemView.setOnClickListener(null);
            holder.appIcon.setVisibility(View.INVISIBLE);
            holder.appName.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.appName.setVisibility(View.VISIBLE);
            final AppEntity.ProcessInfoWrapper wrapper = mUsingCpuProcesses.get(position);
            final ProcessInfo processInfo = wrapper.processInfo;
            holder.appIcon.setImageDrawable(wrapper.appIcon);
            holder.appName.setText(processInfo.getAppName());
            // The check image is redrawn from the selected flag on each bind, since a reused
            // holder may have shown another row.
            if (wrapper.selected) {
                holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
            }

            // The check mark, name, icon and whole row each toggle the same wrapper flag and
            // redraw the check image, so a tap anywhere on the row has the same effect.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.selected = !wrapper.selected;
                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });

            holder.appName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.selected = !wrapper.selected;
                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });

            holder.appIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.selected = !wrapper.selected;
                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.selected = !wrapper.selected;
                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });
            // The delay grows by 50 ms per row and stops at 400 ms, so rows 0 to 8 slide out in a
            // cascade. Example: row 3 starts after 150 ms, while row 9 would need 450 ms and is
            // left in place.
            if(mIsDisappear && position * 50 <= 400){
                ALog.d("cooladapter", Log.VERBOSE, ""+position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        outAnim(holder);
                    }
                }, position * 50);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one extra row past the data; with three processes this returns 4.
        return mUsingCpuProcesses == null ? 0 : mUsingCpuProcesses.size() + 1;
    }

    static class CoolingAppViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;
        ImageView checkBox;

        public CoolingAppViewHolder(View view) {
            super(view);
            appIcon = view.findViewById(R.id.cooling_app_icon);

            appName = view.findViewById(R.id.cooling_app_name);

            checkBox = view.findViewById(R.id.img_check);

        }
    }

    /**
     * True before any items are added, or once all have been removed.
     */
    public boolean isEmpty() {
        return mUsingCpuProcesses == null || mUsingCpuProcesses.size() == 0;
    }

    /**
     * Slides the row's view from x = 0 to minus the screen width minus 16 dp over 500 ms, moving
     * it fully past the left edge.
     */
    public void outAnim(final CoolingAppViewHolder holder){
        int toDistance = -(DensityUtil.getScreenWidth(MyApp.getContext()))
                - DensityUtil.dip2px(MyApp.getContext(), 16);
        ValueAnimator animator = ValueAnimator.ofInt(0, toDistance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.itemView.setX(((int) animation.getAnimatedValue()));
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Removing an item shifts later positions down by one; notifyItemRemoved lets RecyclerView
     * animate that single row instead of rebinding all of them.
     */
    public void removeData(int position) {
        mUsingCpuProcesses.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The full rebind is what triggers the delayed slide-outs in onBindViewHolder.
     */
    public void playCleanAnimation(){
        mIsDisappear = true;
        notifyDataSetChanged();
    }

}
