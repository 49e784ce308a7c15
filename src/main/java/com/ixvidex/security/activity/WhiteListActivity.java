/*
 * Shows WhiteListManager's entries, a map from package name to app name, with mPackages, a list
 * built from the map's keys, giving the row order. Restoring an entry removes it from
 * WhiteListManager and from mPackages, then updateList redraws the rows and shows the empty text
 * once none is left. mApps is read only for app names and is never trimmed.
 */
package com.ixvidex.security.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.push.AppUtils;
import app.push.WhiteListManager;

/**
 * The apps on the white list (ignored by the scan), each with a button that restores it.
 */
public class WhiteListActivity extends ThemableActivity {
    private Map<String, String> mApps;
    private List<String> mPackages;
    private RecyclerView.Adapter<UninstallAppActivity.AppHolder> mAdapter;
    private TextView mEmpty;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_app_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.white_list_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mEmpty = findViewById(R.id.tv_empty);
        mEmpty.setText(R.string.white_list_empty);

        // Read once when the screen is created; changes made elsewhere show only when the screen
        // is created again.
        mApps = WhiteListManager.getAll();
        // A separate list of keys, in the map's iteration order, so rows can be indexed by
        // position and removed without changing the map.
        mPackages = new ArrayList<>(mApps.keySet());
        RecyclerView recycler = findViewById(R.id.rv_apps);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<UninstallAppActivity.AppHolder>() {
            @Override
            public UninstallAppActivity.AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new UninstallAppActivity.AppHolder(LayoutInflater.from(WhiteListActivity.this)
                        .inflate(R.layout.item_scan_app, parent, false));
            }

            @Override
            public void onBindViewHolder(UninstallAppActivity.AppHolder holder, int position) {
                final String packageName = mPackages.get(position);
                holder.icon.setImageDrawable(AppUtils.loadIcon(WhiteListActivity.this, packageName));
                // The app name comes from the map by package name; the icon is loaded fresh on
                // each bind.
                holder.name.setText(mApps.get(packageName));
                holder.desc.setText(packageName);
                holder.action.setText(R.string.white_list_remove);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The manager is updated first, then the local list, then the view, so the
                        // row disappears only after the entry is restored.
                        WhiteListManager.remove(packageName);
                        mPackages.remove(packageName);
                        updateList();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mPackages.size();
            }
        };
        recycler.setAdapter(mAdapter);
        // Also runs once at start, so an empty white list shows tv_empty right away.
        updateList();
    }

    private void updateList() {
        mAdapter.notifyDataSetChanged();
        // GONE rather than INVISIBLE, so the hidden text takes no space.
        mEmpty.setVisibility(mPackages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
