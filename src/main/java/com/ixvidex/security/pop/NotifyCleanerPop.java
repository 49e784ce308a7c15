/*
 * Shows a dialog listing captured notifications, each with its app icon, app name and post time,
 * under a title that holds the notification count. The constructor builds the title once. initData
 * then uses it for the PopNotice.Info, and bindViews uses it for the dialog's title view.
 * inflateView creates rootView, bindViews fills it and attaches NotificationAdapter, and buildView
 * returns it. onCancel opens the notification cleaner only when NotificationCleanerUtil reports
 * that notifications are present.
 */
package com.ixvidex.security.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.activity.ResultSafetyActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.push.NotificationCleanerUtil;
import app.push.PopDialog;
import app.push.PopNotice;

import org.nt.notifylib.data.HistoryBean;

public class NotifyCleanerPop extends PopDialog {
    /**
     * Kept by reference and read by the adapter on every bind and count; it must not be null,
     * because the constructor calls size() on it.
     */
    List<HistoryBean> notifications;
    String titleText = "";
    NotificationAdapter adapter;
    RecyclerView recyclerView;


    public NotifyCleanerPop(Context context, List<HistoryBean> notifications) {
        super(context);
        this.notifications = notifications;
        int size = this.notifications.size();
        // The count is turned into text before formatting; for example, 3 notifications pass "3"
        // into the title resource.
        titleText = String.format(MyApp.getContext().getResources().getString(R.string.remote_view_title_text), size+"");

    }

    @Override
    public String getPopKey() {
        return BasePopChecker.PopTypeKeys.appNotifyClearPop;
    }


    @Override
    public void onCancel() {
        super.onCancel();
        // The cleaner is opened only when notifications are present; with none, nothing beyond
        // super.onCancel() runs.
        boolean haveNotify = NotificationCleanerUtil.hasNotify(context);
        if (haveNotify) {
            // Launched from the application context, passing the sidebar source value and
            // ResultSafetyActivity's class name.
            boolean sendSuccess = NotificationCleanerUtil.openNotifyCleaner(MyApp.getContext(), Constant.ProcessKey
                    .ProcessTypeFromSource.fromsidebar, ResultSafetyActivity.class.getName());
            if (sendSuccess) {

            }
        }
    }


    @Override
    public void onOk() {
        super.onOk();
    }


    @Override
    protected void inflateView() {
        super.inflateView();
        // The same pop_battery layout is used by UnUseApkPop; bindViews needs recycleview and
        // tv_title to exist in it.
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
        // btnCancel carries the clean label, matching onCancel, which opens the cleaner; btnOk
        // reads not now.
        btnCancel.setText(R.string.clean);
        btnOk.setText(R.string.not_now);
        //设置适配器
        adapter = new NotificationAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    public View buildView() {
        super.buildView();
        return rootView;
    }


    @Override
    public void initData() {
        // Builds the info from titleText, so it depends on the constructor having already set the
        // title.
        info = new PopNotice.Info();
        info.title = titleText;
        info.iconRes = R.drawable.pop_notice_icon;
        info.buttonText = MyApp.getInstance().getResources().getString(R.string.clean);
    }


    class NotificationAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.item_pop_clean_memory_cpu_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HistoryBean notification = notifications.get(position);
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.mIcon.setImageDrawable(notification.getDrawable(context));
            // The post time is read as milliseconds since the epoch and shown as a 24-hour clock
            // in the default time zone, with no date, for example 14:05:09. A new formatter is
            // created on each bind.
            String format = new SimpleDateFormat("HH:mm:ss").format(new Date(notification.getPostTime()));
            viewHolder.mTime.setText(format);
            viewHolder.mAppName.setText(notification.getName(context));
        }

        @Override
        public int getItemCount() {
            // There is no null check here; the list must be non-null, which the constructor
            // already requires.
            return notifications.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mIcon;
            public TextView mAppName;
            public TextView mTime;

            public MyViewHolder(View itemView) {
                super(itemView);
                mIcon = itemView.findViewById(R.id.iv_icon);
                mAppName = itemView.findViewById(R.id.tv_name);
                mTime = itemView.findViewById(R.id.tv_value);
                // The time color is set once when the holder is created, so every row bound to it
                // shows line_gray.
                mTime.setTextColor(context.getResources().getColor(R.color.line_gray));
            }

        }
    }

}
