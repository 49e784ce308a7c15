/*
 * Lists the captured notifications held by HistoryStore and lets the user open one or clean them
 * all. The list is rebuilt from HistoryStore.getBeans() on creation, after each open and whenever
 * a "notificition.come" local broadcast arrives. Opening and cleaning send
 * "notification_cancle_by_id" and "notification_clean" local broadcasts with sendBroadcastSync, so
 * the registered receivers run before the list is read again. Cleaning may start a result screen
 * named by the launching intent, then finishes this activity.
 */
package org.nt.notifylib.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;

import org.nt.notifylib.data.HistoryBean;

import java.util.ArrayList;
import java.util.List;

import app.push.HistoryStore;
import app.push.NotificationCleanerUtil;

/**
 * The notification cleaner's screen: the captured notifications, each opened by a tap, and a
 * button that cleans them all. The listener (NotificationMonitor) does the work through its local
 * broadcasts.
 */
public class NewNoticesSdkCleanAvtivity extends AppCompatActivity {
    /**
     * The adapter's backing list; refresh replaces its contents, not the list, so the adapter
     * keeps reading the same object.
     */
    private final List<HistoryBean> beans = new ArrayList<>();
    private RecyclerView.Adapter<Holder> adapter;
    private TextView countView;

    /**
     * Rebuilds the list when a notification is captured; registered in onCreate and unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notices_clean);
        countView = findViewById(R.id.notices_count);
        RecyclerView list = findViewById(R.id.notices_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                final HistoryBean bean = beans.get(position);
                holder.icon.setImageDrawable(bean.getDrawable(NewNoticesSdkCleanAvtivity.this));
                // With no title, the row shows the app's label, or its package name if the label
                // cannot be loaded.
                holder.title.setText(bean.title != null ? bean.title : bean.getName(NewNoticesSdkCleanAvtivity.this));
                holder.content.setText(bean.content);
                // The listener keeps the bean itself, so a tap opens the notification this row
                // showed when it was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(bean);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return beans.size();
            }
        };
        list.setAdapter(adapter);
        findViewById(R.id.notices_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAll();
            }
        });
        // Registered only after the adapter and countView exist, because refresh uses both.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("notificition.come"));
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops broadcasts from refreshing a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    private void refresh() {
        beans.clear();
        // The whole list is replaced by the current snapshot, and notifyDataSetChanged redraws
        // every row.
        beans.addAll(HistoryStore.getBeans());
        adapter.notifyDataSetChanged();
        // The count is passed to the format as text, e.g. "3" for three entries.
        countView.setText(String.format(getString(R.string.remote_view_title_text), String.valueOf(beans.size())));
    }

    /** Opens one notification as its app would have, and drops it from the list. */
    private void open(HistoryBean bean) {
        // A PendingIntent opens what the notification itself pointed to; beans without one fall
        // back to launching the app.
        if (bean.pendingIntent != null) {
            try {
                bean.pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                // the app withdrew it: it is dropped all the same
            }
        } else if (bean.packname != null) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(bean.packname);
            // getLaunchIntentForPackage returns null for a package with no launcher activity or
            // not installed; nothing opens then, but the entry is still removed.
            if (launch != null) {
                startActivity(launch);
            }
        }
        // Sent synchronously so the removal is handled before refresh reads HistoryStore; id and
        // package name together identify the entry.
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("notification_cancle_by_id")
                .putExtra("notification_id", bean.id).putExtra("update_pack_name", bean.packname));
        refresh();
    }

    private void cleanAll() {
        // Read before the clean broadcast so the number passed on is the count the user saw.
        int cleaned = beans.size();
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("notification_clean"));
        // The result screen is optional: without this extra, cleaning just finishes the activity.
        String resultClass = getIntent().getStringExtra(NotificationCleanerUtil.EXTRA_RESULT_CLASS);
        if (resultClass != null) {
            // setClassName with a Context uses this app's package, so the class must belong to
            // this app.
            Intent intent = new Intent().setClassName(this, resultClass);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.NOTIFICATION_CLEANER);
            intent.putExtra("listSize", cleaned);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Keeps the row's three views so each bind reuses them instead of searching the layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.notice_icon);
            title = view.findViewById(R.id.notice_title);
            content = view.findViewById(R.id.notice_content);
        }
    }
}
