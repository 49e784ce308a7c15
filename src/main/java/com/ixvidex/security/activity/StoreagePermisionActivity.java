/*
 * Both storage permissions are requested together under request code 1001, but only
 * WRITE_EXTERNAL_STORAGE is checked beforehand. If the request comes back without a grant,
 * actionAfterGrantPermission is never called and the screen stays idle.
 */
package com.ixvidex.security.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * A scan screen that needs the storage permission: it asks for it and calls
 * actionAfterGrantPermission once it is held, after the subclass's onCreate has built its views.
 */
public abstract class StoreagePermisionActivity extends BaseScanActivity {
    private static final int REQUEST_STORAGE = 1001;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public abstract void actionAfterGrantPermission();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            actionAfterGrantPermission();
        } else {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the result for READ_EXTERNAL_STORAGE, is checked; an empty array
        // from a cancelled request, or a denial, starts nothing.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            actionAfterGrantPermission();
        }
    }
}
