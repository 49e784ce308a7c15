/*
 * Shows the browsing-history records held by the ScanManager singleton as a list, opens a tapped
 * record's URL with any app that handles it, and offers two buttons that ignore or clear that
 * history. onCreate loads the record list into browsInfos before building views, and the inner
 * adapter reads that field directly for its row count and row content. Either button acts through
 * ScanManager, returns the BROWSING result code to the caller and closes the screen.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.utils.anim.SlideInLeftAnimator;

import java.util.ArrayList;
import java.util.List;

import app.push.BrowseRecord;

public class BrowsingHistoryActivity extends ThemableActivity implements View.OnClickListener {
    private ScanManager mManager;
    private RecyclerView mRecyclerView;
    private BrowsingHistoryAdapter mAdapter;
    private List<BrowseRecord> browsInfos = new ArrayList<>();
    private Button mIgnore;
    private Button mClear;

    /**
     * Result code handed to setResult when either button closes the screen, so the caller can tell
     * this screen finished through a button.
     */
    private final int BROWSING = 0x21;
    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading runs before initView, so the adapter attached there sees the loaded list from
        // its first layout pass; nothing in this class notifies the adapter of later changes.
        initData();
        setContentView(R.layout.activity_browsing_history);
        initHeadView();
        initView();
        initListener();
    }

    private void initData() {
        mManager = ScanManager.getInstance();
        // Replaces the empty list from the field initializer; the adapter holds no copy and always
        // reads this field.
        browsInfos = mManager.getBrowsingHistory();
    }

    private void initHeadView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.browsing_history));
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns this toolbar's bar after setSupportActionBar above has
        // run.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new SlideInLeftAnimator());
        mAdapter = new BrowsingHistoryAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mIgnore = findViewById(R.id.btn_igonre);
        mClear = findViewById(R.id.btn_clear);
    }

    private void initListener() {
        mIgnore.setOnClickListener(this);
        mClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener; after either case, control falls through to
        // the shared result-and-finish steps.
        switch (v.getId()) {
            case R.id.btn_igonre:
                ScanManager.getInstance().ignoreBrowsingHistory();
                break;
            case R.id.btn_clear:
                ScanManager.getInstance().clearBrowsingHistory();
                break;
        }
        Intent intent = new Intent();
        setResult(BROWSING, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, closes the screen without setResult, so the
        // caller receives the default canceled result.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public class BrowsingHistoryAdapter extends RecyclerView.Adapter<BrowsingHistoryAdapter.HistoryViewHolder> {

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BrowsingHistoryActivity.this).inflate(R.layout.item_browsing_history, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            // Held in a final local so the click listener below can capture this row's URL.
            final String url = browsInfos.get(position).getUrl();

            holder.mIcon.setImageResource(R.drawable.browsing_history_icon);
            holder.mHistoryContent.setText(url);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated taps within one second
                    if (System.currentTimeMillis() - lastClickTime >= 1000) {
                        // The stamp moves only on an accepted tap: a tap at 0 ms opens, one at 600
                        // ms is dropped, one at 1000 ms opens again.
                        lastClickTime = System.currentTimeMillis();
                        Intent webIntent = new Intent();
                        webIntent.setAction("android.intent.action.VIEW");
                        Uri webUri = Uri.parse(url);
                        webIntent.setData(webUri);
                        // startActivity throws ActivityNotFoundException if no installed app
                        // handles ACTION_VIEW for the parsed URI.
                        startActivity(webIntent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows browsInfos, so the row count changes if that field is reassigned.
            return browsInfos.size();
        }

        /**
         * Looks up the icon and text views once per inflated row so rebinding does not search the
         * view tree again.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder {
            ImageView mIcon;
            TextView mHistoryContent;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                mIcon = itemView.findViewById(R.id.iv_icon);
                mHistoryContent = itemView.findViewById(R.id.tv_content);
            }
        }
    }

    /**
     * One stamp shared by every row's listener, so the one-second gap applies across rows; it
     * starts at 0, so the first tap always passes.
     */
    private long lastClickTime;
}
