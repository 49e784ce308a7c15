/*
 * Shows a reminder screen after an app or system feature is unlocked, asking the user to grant
 * camera and storage permission. onCreate reads the target from the intent, resolves its icon and
 * title, then binds views that display them. onResume re-checks permissions so the layout switches
 * between the to-open and opened states when the user comes back. The settings button either makes
 * a runtime request or, once PreferenceManager says requests can no longer be made, opens system
 * settings; onRequestPermissionsResult sets that flag. Shows and clicks are reported through
 * LockStatReporter.
 */
package com.lorbevik.applock.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevik.applock.mgr.PreferenceManager;

import app.push.AppInfoHelper;
import app.push.LockStatReporter;
import app.push.LockerEnvironment;
import com.ixvidex.security.R;
import app.push.PermissionUtil;

public class PermissionRemindActivity extends Activity {

    /**
     * Intent extra key whose value is either one of the fixed feature keys or a package name.
     */
    private String packageNameKey = "PACKAGENAME";
    /**
     * Read once in onCreate; initAppInfo matches it against WIFI, BLUE_TEETH, RECENT_APPS and
     * CLEAN before treating it as a package name.
     */
    private String reminderType;
    /**
     * Stays null when the lookup in initAppInfo fails; title behaves the same way.
     */
    private Drawable icon = null;
    private String title = null;

    private LinearLayout permissionToOpenLayout, permissionOpenedLayout;
    private RelativeLayout cancelView;
    private TextView cameraPermissionView;
    private TextView storagePermissionView;

    private ImageView mainAppIcon;
    private TextView mainAppName;
    private ImageView appIcon;
    private TextView appDesc;

    private Button settingsButton, openedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_after_unlock_app);
        // Must be read before initAppInfo, and initAppInfo must run before bindViews, because
        // setupViews draws the icon and title.
        reminderType = getIntent().getStringExtra(packageNameKey);
        initAppInfo();
        bindViews();
        LockStatReporter.reportRemindShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from system settings or the permission
        // dialog, so the screen tracks grants made elsewhere.
        refreshPermissionState();
    }

    /**
     * 初始化 app信息
     */
    public void initAppInfo() {
        // Fixed keys map to bundled drawables and strings; any other value goes to AppInfoHelper
        // as a package name.
        if ("WIFI".equals(reminderType)) {
            icon = getResources().getDrawable(R.drawable.locker_wifi);
            title = getResources().getString(R.string.wifi);
        } else if ("BLUE_TEETH".equals(reminderType)) {
            icon = getResources().getDrawable(R.drawable.locker_blueteeth);
            title = getResources().getString(R.string.blueteeth);
        } else if ("RECENT_APPS".equals(reminderType)) {
            icon = getResources().getDrawable(R.drawable.locker_menu);
            title = getResources().getString(R.string.recent);
        } else if ("CLEAN".equals(reminderType)) {
            icon = getResources().getDrawable(R.drawable.lock_usage_icon);
            title = getResources().getString(R.string.clean);
        } else {
            // A failure is only logged, so icon and title keep their earlier values (null on first
            // use); the icon view is then cleared and the description shows only its prefix.
            try {
                icon = AppInfoHelper.getAppIcon(reminderType);
                title = AppInfoHelper.getAppName(reminderType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Views must be found before setClickListeners and setupViews use them.
     */
    private void bindViews() {
        permissionToOpenLayout = findViewById(R.id.ll_permission_to_open);
        permissionOpenedLayout = findViewById(R.id.ll_permission_opened);
        cancelView = findViewById(R.id.iv_cancel);
        mainAppIcon = findViewById(R.id.iv_main_app_icon);
        mainAppName = findViewById(R.id.iv_main_app_name);
        appIcon = findViewById(R.id.app_icon);
        appDesc = findViewById(R.id.tv_app_desc);
        cameraPermissionView = findViewById(R.id.tv_permission_camera);
        storagePermissionView = findViewById(R.id.tv_permission_storage);
        settingsButton = findViewById(R.id.btn_settings);
        openedButton = findViewById(R.id.btn_opened);
        setClickListeners();
        setupViews();
    }

    private void setClickListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports code "0" and closes without asking.
                LockStatReporter.reportRemindClick("0");
                finish();
            }
        });


        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports code "1", then starts the permission flow.
                LockStatReporter.reportRemindClick("1");
                requestPermissions();
            }
        });

        openedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupViews() {
        // The header shows the host app's own icon and name from LockerEnvironment, not the locked
        // target.
        mainAppIcon.setImageDrawable(getResources().getDrawable(LockerEnvironment.appIconRes));

        mainAppName.setText(LockerEnvironment.appName);

        appIcon.setImageDrawable(icon);
        setDescText();
    }

    private void refreshPermissionState() {
        boolean granted = PermissionUtil.hasCameraPermission(this);
        // Each permission row hides once that permission is granted, so only the missing ones stay
        // listed.
        cameraPermissionView.setVisibility(granted ? View.GONE : View.VISIBLE);

        boolean isStorage = PermissionUtil.hasStoragePermission(this);
        storagePermissionView.setVisibility(isStorage ? View.GONE : View.VISIBLE);

        // Exactly one of the two layouts is visible: the prompt while any permission is missing,
        // the confirmation once hasAllPermissions is true.
        permissionToOpenLayout.setVisibility(PermissionUtil.hasAllPermissions(this) ? View.GONE : View.VISIBLE);
        permissionOpenedLayout.setVisibility(PermissionUtil.hasAllPermissions(this) ? View.VISIBLE : View.GONE);
    }


    private void setDescText() {
        // English gets the normal text size and span style; every other language gets the other
        // variant.
        if ("en".equals(getLanguage(this))) {
            appDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.permission_title_txt_normal));
        } else {
            appDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.permission_title_txt_other));
        }

        String descStart = getResources().getString(R.string.locker_permission_app_desc) + " ";
        String descContent = "";

        // A null or empty title leaves descContent empty, so start equals end and the span covers
        // nothing.
        if (!TextUtils.isEmpty(title)) {
            descContent = title;
        }

        // The span bounds select only the title. Example: a 20-character prefix including its
        // space and a 6-character title give a 26-character text with the span from 20 to 26.
        int start = descStart.length();
        int end = start + descContent.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(descStart + descContent);

        if ("en".equals(getLanguage(this))) {
            builder.setSpan(new TextAppearanceSpan(this, R.style.permission_activity_title_txt), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new TextAppearanceSpan(this, R.style.permission_activity_title_txt_other), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        appDesc.setText(builder);
    }

    /**
     * Returns the language code of the current locale, so a regional locale such as en_GB still
     * gives "en".
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Does nothing once every permission is held, because onResume already shows the opened
        // layout.
        if (!PermissionUtil.hasAllPermissions(this)) {
            // After a denial has cleared this flag, the runtime dialog is skipped and the system
            // settings screen opens instead.
            if (!PreferenceManager.getInstance().canRequestPermissions()) {
                PermissionUtil.openPermissionSettings(this);
                // The guide and its report follow 500 ms later on the main thread, after
                // openPermissionSettings has been called.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LockStatReporter.reportOpenSettings("1");
                        PermissionUtil.showSettingsGuide(PermissionRemindActivity.this);
                    }
                }, 500);
            } else {
                // Requests camera and write-storage together under REQUEST_PERMISSION; the answer
                // arrives in onRequestPermissionsResult.
                PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        }
    }

    private final int REQUEST_PERMISSION = 110;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Walks the results alongside permissions. For each denied permission where
                // shouldShowRationale returns false, the request flag is cleared, and nothing in
                // this class sets it back.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (!PermissionUtil.shouldShowRationale(this, permissions[i])) {
                            //权限被拒绝
                            PreferenceManager.getInstance().setCanRequestPermissions(false);
                        }
                    }
                }
                // Called after the scan whether or not anything was granted.
                PermissionUtil.onPermissionsRequested(this);
                break;
            default:
                break;
        }
    }

    /**
     * 监听Back键按下事件
     * 返回值表示:是否能完全处理该事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press (repeat count 0) and reports it with code "1", so back
        // does not close the screen; the cancel and opened buttons do.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            LockStatReporter.reportRemindClick("1");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
