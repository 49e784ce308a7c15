/*
 * Shows a dialog listing junk categories, each with an icon, a title and a formatted total, under
 * a title that puts the caller's size text before a resource string. initData builds the
 * PopNotice.Info whose title bindViews later reads. inflateView creates rootView, which bindViews
 * fills and wires to MyAdapter, and buildView returns it. So initData and inflateView must both
 * run before bindViews. onCancel sends the user to the junk scan screen or straight to the result
 * screen, depending on whether the clean-space manager says a scan is needed.
 */
package com.ixvidex.security.pop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.activity.JunkCleanActivity;
import com.ixvidex.security.activity.ResultSafetyActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.JunkHeadInfo;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.List;

import app.push.AppUtils;
import app.push.CleanSpaceManager;
import app.push.PopDialog;
import app.push.PopNotice;

public class JunkCleanPop extends PopDialog {
    /**
     * Text placed in front of the title string in initData, such as a size like 120 MB; it is used
     * as given.
     */
    private String sizeText;
    /**
     * Rows shown by MyAdapter, one per entry in list order; the list is kept by reference and may
     * be null, which shows no rows.
     */
    private List<JunkHeadInfo> junkItems;
    private RecyclerView recyclerView;

    @Override
    public String getPopKey() {
        return BasePopChecker.PopTypeKeys.junkFondPop;
    }


    public JunkCleanPop(Context context, String sizeText, List<JunkHeadInfo> junkItems) {
        super(context);
        this.sizeText = sizeText;
        this.junkItems = junkItems;
    }


    @Override
    public void onCancel() {
        super.onCancel();
        // While a scan is still needed, JunkCleanActivity is opened so the scan runs; otherwise
        // ResultSafetyActivity is opened directly. Both intents mark the dialog as their source.
        if (CleanSpaceManager.getInstance().needScan()) {
            Intent mainIntent = new Intent(context, JunkCleanActivity.class);
            // NEW_TASK lets startActivity succeed from a context that is not an Activity, such as
            // the application context.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            context.startActivity(mainIntent);
        } else {
            Intent mainIntent = new Intent(context, ResultSafetyActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            // The result screen gets the CLEAN process type and a CleanSpace value of 0 rather
            // than a measured size.
            mainIntent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
            mainIntent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            context.startActivity(mainIntent);
        }

    }

    @Override
    public void onOk() {
        super.onOk();
    }



    @Override
    protected void inflateView() {
        super.inflateView();
        // Inflated with no parent; bindViews and buildView both rely on rootView being set here.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_list_layout, null);

    }


    @Override
    public void initData() {
        super.initData();
        String tipString = context.getString(R.string.notice_pop_clean_junk_title);
        // Example: sizeText "120 MB" and a title string T give the title "120 MB T".
        String tString = sizeText + " " + tipString;
        info = new PopNotice.Info();
        info.title = tString;
        info.iconRes = R.drawable.pop_notice_icon;
        // The button text is read from the application's resources, not from the dialog's context.
        info.buttonText = MyApp.getInstance().getResources().getString(R.string.clean);

    }

    @Override
    protected void bindViews() {
        super.bindViews();
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        // Reads the title built in initData, so initData must have run before this method.
        tvTitle.setText(info.title);
        // The action button shows notification_clean, not the clean text stored in info.buttonText.
        btnCancel.setText(R.string.notification_clean);
        // The ok button is labelled not now, and onOk only calls the parent; the cleaning flow
        // lives in onCancel.
        btnOk.setText(R.string.not_now);
        //设置布局管理器
        recyclerView = rootView.findViewById(R.id.recycleview);
        // A vertical LinearLayoutManager stacks the rows one per line; without a layout manager
        // the RecyclerView shows no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        //设置适配器
        MyAdapter adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public View buildView() {
        super.buildView();
        return rootView;
    }


    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_junk_clean_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The entry is fetched again by position for each field, and the icon is set as the
            // view's background rather than its image.
            holder.mIcon.setBackgroundResource(junkItems.get(position).getImgId());
            holder.mName.setText(junkItems.get(position).getTitle());
            holder.mValue.setText(AppUtils.formatSize(junkItems.get(position).getTotal()));
            // The divider is hidden only on the row at position 4, the fifth row; every other row
            // keeps it, including the last row of a shorter list. The else branch matters because
            // a recycled holder may still have its divider hidden.
            if (position == 4) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so nothing is bound.
            return junkItems == null ? 0 : junkItems.size();
        }
        class MyViewHolder extends RecyclerView.ViewHolder{
            private ImageView mIcon;
            private TextView mName;
            private TextView mValue;
            private View line;

            /**
             * Looks up the four row views once per holder, so onBindViewHolder only sets their
             * contents.
             */
            public MyViewHolder(View itemView) {
                super(itemView);

                mIcon = itemView.findViewById(R.id.iv_icon);
                mName = itemView.findViewById(R.id.tv_name);
                mValue = itemView.findViewById(R.id.tv_value);
                line = itemView.findViewById(R.id.line);

            }
        }

    }



}
