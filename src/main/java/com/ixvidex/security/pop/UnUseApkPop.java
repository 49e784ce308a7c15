/*
 * Shows a dialog listing unused APK files, each with its icon, name and formatted size, under a
 * fixed title string. initData builds the PopNotice.Info from that title. inflateView creates
 * rootView, bindViews fills it and attaches ApkAdapter, and buildView returns it. onCancel leads
 * either to the junk scan screen or to the clean result screen, chosen by whether the clean-space
 * manager reports that a scan is needed.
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
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.List;

import app.push.AppUtils;
import app.push.CleanSpaceManager;
import app.push.JunkInfo;
import app.push.PopDialog;
import app.push.PopNotice;

public class UnUseApkPop extends PopDialog {
    /**
     * Kept by reference and read by the adapter for each row; it must be non-null, because the
     * constructor calls size() on it and getItemCount does no null check.
     */
    List<JunkInfo> unusedApks;
    ApkAdapter adapter;
    RecyclerView recyclerView;
    String titleText = "";
    @Override
    public String getPopKey() {
        return BasePopChecker.PopTypeKeys.unuseApkFondPop;
    }


    public UnUseApkPop(Context context, List<JunkInfo> unusedApks) {
        super(context);
        this.unusedApks = unusedApks;
        int size = this.unusedApks.size();
        // The title does not include the file count; it is the same text for any list length.
        titleText = MyApp.getContext().getResources().getString(R.string.unuse_apk_files);
    }



    @Override
    public void onCancel() {
        super.onCancel();
        // A pending scan opens JunkCleanActivity; otherwise ResultSafetyActivity opens directly.
        // Both intents mark the dialog as their source.
        if (CleanSpaceManager.getInstance().needScan()) {
            Intent mainIntent = new Intent(context, JunkCleanActivity.class);
            // NEW_TASK lets startActivity succeed when the context is not an Activity.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            context.startActivity(mainIntent);
        } else {
            Intent mainIntent = new Intent(context, ResultSafetyActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            // Passes the CLEAN process type and a CleanSpace value of 0 rather than a measured
            // size.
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
        // Shares pop_battery with NotifyCleanerPop; bindViews expects recycleview and tv_title in
        // it.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_battery, null);

    }

    @Override
    protected void bindViews() {
        super.bindViews();
        recyclerView = rootView.findViewById(R.id.recycleview);
        //设置标题
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(titleText);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // btnCancel carries the clean label, matching onCancel, which starts the cleaning flow;
        // btnOk reads not now.
        btnCancel.setText(R.string.clean);
        btnOk.setText(R.string.not_now);
        //设置适配器
        adapter = new ApkAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    public View buildView() {
        super.buildView();
        return rootView;
    }


    @Override
    public void initData() {
        info = new PopNotice.Info();
        info.title = titleText;
        // Uses the security icon, not the notice icon that the other list pops use.
        info.iconRes = R.drawable.pop_security_icon;
        info.buttonText = MyApp.getInstance().getResources().getString(R.string.clean);
    }


    class ApkAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.item_pop_clean_memory_cpu_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Entries are read by position, so the list must not shrink while the dialog is shown,
            // or get would be out of range.
            JunkInfo apk = unusedApks.get(position);
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.mIcon.setImageDrawable(apk.getIcon());
            // The size view shows the file size. The number and the unit are joined with no
            // space between them.
            viewHolder.mSize.setText(AppUtils.formatSizeNumber(apk.getSize())+
                    AppUtils.formatSizeUnit(apk.getSize()));
            viewHolder.mAppName.setText(apk.getName());
        }

        @Override
        public int getItemCount() {
            // The row count follows the list's current size on each call.
            return unusedApks.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mIcon;
            public TextView mAppName;
            public TextView mSize;

            /**
             * Finds the three row views once per holder; in this layout, tv_value holds the size.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                mIcon = itemView.findViewById(R.id.iv_icon);
                mAppName = itemView.findViewById(R.id.tv_name);
                mSize = itemView.findViewById(R.id.tv_value);
            }

        }
    }



}
