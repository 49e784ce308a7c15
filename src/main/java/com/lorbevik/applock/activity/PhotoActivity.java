/*
 * Shows one saved photo full size from the "thumbnailPath" extra and lets the user delete or share
 * it. Deleting goes through a ConfirmDialog that passes both the "path" and "thumbnailPath" extras
 * to PhotoManager and then closes the screen. Sharing hands the thumbnail path to
 * UsageAccessUtil.share. onClick routes the delete, share and back views to these actions.
 */
package com.lorbevik.applock.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import app.push.ConfirmDialog;
import app.push.ImageLoader;
import com.ixvidex.security.R;
import app.push.PhotoManager;
import app.push.UsageAccessUtil;

public class PhotoActivity extends LockBaseActivity implements View.OnClickListener {

    private ImageView img_photo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_activity_photo);
        initView();
    }

    public void deletePhoto() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // Cancel leaves the photo and the screen in place; only confirm deletes and finishes.
        dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                PhotoManager.getInstance().deletePhoto(PhotoActivity.this, getIntent().getStringExtra("path"), getIntent().getStringExtra("thumbnailPath"));
                finish();
            }
        });
        dialog.show();
    }

    public void sharePhoto() {
        // Shares the thumbnail path rather than the "path" extra, with the four trailing arguments
        // empty.
        UsageAccessUtil.share(this, getIntent().getStringExtra("thumbnailPath"), "", "", "", "");
    }

    public void initView() {
        img_photo = findViewById(R.id.img_photo);
        // The image loads only when the intent carries a thumbnail path; otherwise the view stays
        // empty.
        if (getIntent() != null && getIntent().getStringExtra("thumbnailPath") != null)
            ImageLoader.with(this).load(getIntent().getStringExtra("thumbnailPath")).into(img_photo);
    }

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_delete) {
            deletePhoto();
        } else if (v.getId() == R.id.rl_share) {
            sharePhoto();
        } else if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
