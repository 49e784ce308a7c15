/*
 * Lists the stored search history from ScanManager in a RecyclerView and offers two buttons, one
 * calling ignoreSearchHistory and the other clearSearchHistory. Either button then sets result
 * code SEARCH with an empty intent and closes the page.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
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

import java.util.ArrayList;
import java.util.List;

import app.push.SearchInfo;

public class SearchHistoryActivity extends ThemableActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SearchHistoryAdapter mAdapter;
    private Button mIgnore;
    private Button mClear;
    /**
     * Replaced as a whole by initData; the adapter reads this field at bind time rather than
     * holding its own copy.
     */
    private List<SearchInfo> searchInfos = new ArrayList<SearchInfo>();
    /**
     * Sent back as the result code, instead of RESULT_OK, after either button.
     */
    private final int SEARCH = 44;


    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is loaded before the views, so the adapter's first getItemCount already sees the
        // history list.
        initData();
        setContentView(R.layout.activity_browsing_history);
        initHeadView();
        initView();
        initListener();
    }

    private void initData() {
        searchInfos = ScanManager.getInstance().getSearchHistory();
    }

    private void initHeadView() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.search_history));
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar, so the order of
        // these two calls matters.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SearchHistoryAdapter();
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
        // A click from any other view still falls through to the result and finish below.
        switch (v.getId()) {
            case R.id.btn_igonre:
                ScanManager.getInstance().ignoreSearchHistory();
                break;
            case R.id.btn_clear:
                ScanManager.getInstance().clearSearchHistory();
                break;
        }
        setResult(SEARCH, new Intent());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home-up arrow set in initHeadView, closes the page without
        // the SEARCH result set here.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchHistoryActivity.this).inflate(R.layout.item_browsing_history, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            // The icon is set on each bind because holders are reused across positions.
            holder.mIcon.setImageResource(R.drawable.search_history_icon);
            holder.mHistoryContent.setText(searchInfos.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return searchInfos.size();
        }

        class HistoryViewHolder extends RecyclerView.ViewHolder {

            ImageView mIcon;
            TextView mHistoryContent;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder, so binding avoids repeated findViewById
                // calls.
                mIcon = itemView.findViewById(R.id.iv_icon);
                mHistoryContent = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
