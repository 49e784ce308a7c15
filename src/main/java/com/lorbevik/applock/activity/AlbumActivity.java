/*
 * Shows the intruder photos from PhotoManager in a three-column grid and lets the user open one
 * or, in edit mode, check and delete photos. load reads the list and builds a fresh adapter on
 * each resume and after a delete, then setEdit resets the checks and the edit, select-all and
 * delete controls to match the mode. The adapter reports taps and check changes through
 * onAlbumAction, and the three toolbar controls go through onClick.
 */
package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.lorbevik.applock.adapter.AlbumAdapter;
import com.lorbevik.applock.entity.AlbumInfo;

import java.util.List;

import app.push.ConfirmDialog;
import app.push.PhotoManager;

/**
 * The intruder photos. A tap opens one; in edit mode taps check photos to delete.
 */
public class AlbumActivity extends LockBaseActivity implements AlbumAdapter.OnAlbumActionListener, View.OnClickListener {
    private RecyclerView grid;
    private TextView empty, edit, selectAll;
    private View delete;
    private List<AlbumInfo> photos;
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_activity_album);
        grid = findViewById(R.id.rv_album);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        empty = findViewById(R.id.tv_album_empty);
        edit = findViewById(R.id.tv_edit);
        selectAll = findViewById(R.id.tv_select_all);
        delete = findViewById(R.id.tv_delete);
        edit.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        delete.setOnClickListener(this);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up photos taken or deleted while another screen was in
        // front.
        load();
    }

    private void load() {
        photos = PhotoManager.getInstance().getPhotos(this);
        adapter = new AlbumAdapter(this, photos, this);
        grid.setAdapter(adapter);
        empty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        // A reload always ends in browse mode, so a delete or a return to the screen drops any
        // checks.
        setEdit(false);
    }

    private void setEdit(boolean on) {
        // Checks are cleared on every mode switch, so the select-all label can safely go back to
        // its select-all text below.
        adapter.setAllChecked(false);
        adapter.setEdit(on);
        adapter.notifyDataSetChanged();
        // With no photos the edit control is hidden, so edit mode can't be entered on an empty
        // grid.
        edit.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
        edit.setText(on ? R.string.album_done : R.string.album_edit);
        selectAll.setText(R.string.album_select_all);
        selectAll.setVisibility(on ? View.VISIBLE : View.GONE);
        delete.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAlbumAction(int actionId, int pos) {
        // Action 3 opens the tapped photo in PhotoActivity with its path and thumbnail path; any
        // other action only updates the select-all label, showing select-none for 1 and select-all
        // otherwise.
        if (actionId == 3) {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("path", photos.get(pos).getPath());
            intent.putExtra("thumbnailPath", photos.get(pos).getThumbnailPath());
            startActivity(intent);
        } else {
            selectAll.setText(actionId == 1 ? R.string.album_select_none : R.string.album_select_all);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == edit) {
            setEdit(!adapter.isEdit());
        } else if (v == selectAll) {
            // Toggles against the adapter's current state: when all are checked a tap unchecks
            // them all and the label turns back to select-all.
            boolean all = !adapter.isAllChecked();
            adapter.setAllChecked(all);
            adapter.notifyDataSetChanged();
            selectAll.setText(all ? R.string.album_select_none : R.string.album_select_all);
        } else if (v == delete) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Only checked photos are deleted, each by its path and thumbnail path; load
                    // then rereads the list, which also leaves edit mode.
                    for (AlbumInfo info : photos) {
                        if (info.isChecked()) {
                            PhotoManager.getInstance().deletePhoto(AlbumActivity.this, info.getPath(), info.getThumbnailPath());
                        }
                    }
                    load();
                }
            });
            dialog.show();
        }
    }
}
