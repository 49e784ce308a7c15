/*
 * Runs the unlock check for three callers: a Wi-Fi or Bluetooth switch (EXTRA_LOCK_TOGGLE), a
 * locked app (EXTRA_LOCK_PACKAGE) or the locker itself (neither), picking the header in that
 * order. Input comes from the pattern view or the PIN field, whichever matches the stored lock
 * mode, and both feed verify, which either unlocks or counts a miss. unlock reports an unlocked
 * package to LockServiceManager, sets RESULT_OK and finishes. A correct security answer opens
 * SetPwdActivity, and a 9000 result from it unlocks too.
 */
package com.lorbevik.applock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.fragment.SetPinFragment;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.view.LockPatternView;

import app.push.ActivityStack;
import app.push.AppInfoManager;
import app.push.LockServiceManager;
import app.push.LockerEnvironment;
import app.push.PermissionUtil;
import app.push.PhotoManager;

/**
 * The lock screen: asks for the pattern or PIN in front of a locked app (its package in
 * EXTRA_LOCK_PACKAGE) or before the locker's own screens. The right password lets the app through;
 * wrong ones, with the intruder setting on, take a front-camera photo. The security question
 * leads to a new password.
 */
public class LockActivity extends LockBaseActivity implements LockPatternView.OnPatternListener, TextWatcher {
    /**
     * Request code for the password reset started from the security question; onActivityResult
     * matches on it.
     */
    private static final int REQUEST_RESET = 9;
    private String lockedPackage;
    private String toggle;
    private TextView hint;
    private LockPatternView patternView;
    private EditText pinView;
    /**
     * Misses since this screen was created; nothing here resets it, so it only grows while the
     * screen lives.
     */
    private int wrongAttempts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_activity_lock);
        lockedPackage = getIntent().getStringExtra(Constant.EXTRA_LOCK_PACKAGE);
        toggle = getIntent().getStringExtra(Constant.EXTRA_LOCK_TOGGLE);
        ImageView icon = findViewById(R.id.iv_lock_icon);
        TextView title = findViewById(R.id.tv_lock_title);
        // A toggle extra wins over a package: with both present the header shows Wi-Fi or
        // Bluetooth. Any toggle value other than WIFI shows the Bluetooth icon and title.
        if (toggle != null) {
            boolean wifi = "WIFI".equals(toggle);
            icon.setImageResource(wifi ? R.drawable.locker_wifi : R.drawable.locker_blueteeth);
            title.setText(wifi ? R.string.wifi : R.string.blueteeth);
        } else if (lockedPackage != null) {
            AppInfo info = AppInfoManager.getInstance().getAppInfo(lockedPackage);
            icon.setImageDrawable(AppInfo.loadAppIcon(this, lockedPackage));
            title.setText(info.getAppLabel());
        } else {
            icon.setImageResource(LockerEnvironment.appIconRes);
            title.setText(LockerEnvironment.appName);
        }
        hint = findViewById(R.id.tv_lock_hint);
        patternView = findViewById(R.id.lock_pattern);
        pinView = findViewById(R.id.et_pin);
        // Pattern mode only when the stored mode equals PATTERN's ordinal 0; any other value shows
        // the PIN field.
        boolean pattern = PreferenceManager.getInstance().getLockMode() == Constant.LOCK_TYPE.PATTERN.ordinal();
        patternView.setVisibility(pattern ? View.VISIBLE : View.GONE);
        pinView.setVisibility(pattern ? View.GONE : View.VISIBLE);
        hint.setText(pattern ? R.string.lock_draw_pattern : R.string.lock_enter_pin);
        patternView.setOnPatternListener(this);
        pinView.addTextChangedListener(this);
        View forgot = findViewById(R.id.tv_forgot);
        // The forgot link appears only when a security question has been set, since the reset path
        // needs an answer to check.
        forgot.setVisibility(PreferenceManager.getInstance().isSecurityQuestionSet() ? View.VISIBLE : View.GONE);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askSecurityQuestion();
            }
        });
    }

    @Override
    public void onPatternDetected(String pattern) {
        // Cleared before checking, so the grid is empty for the next try whatever the result.
        patternView.clearPattern();
        verify(pattern);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The PIN is checked once the field holds at least PIN_LENGTH characters; shorter input
        // just waits.
        if (s.length() >= SetPinFragment.PIN_LENGTH) {
            String pin = s.toString();
            // Clearing before verify keeps a wrong PIN from staying in the field; the clear
            // re-enters afterTextChanged with length 0, which is below the limit and stops there.
            s.clear();
            verify(pin);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void verify(String password) {
        if (PreferenceManager.getInstance().checkPassword(password)) {
            unlock();
            return;
        }
        hint.setText(R.string.lock_wrong_password);
        // Example: with the attempts setting at 2 the photo is taken on the second miss only; the
        // equality test means later misses take no more photos.
        wrongAttempts++;
        if (PreferenceManager.getInstance().isAlbumLockEnabled()
                && wrongAttempts == PreferenceManager.getInstance().getIntruderAttempts()) {
            // The photo is tagged with the locked package, or with this app's own package when the
            // screen guards the locker or a toggle.
            PhotoManager.getInstance().takePhoto(this, lockedPackage != null ? lockedPackage : getPackageName());
        }
    }

    private void unlock() {
        // Only a locked app is reported to LockServiceManager and may get the permission reminder;
        // toggle and locker unlocks just return RESULT_OK.
        if (lockedPackage != null) {
            LockServiceManager.getInstance().onUnlocked(lockedPackage);
            // With the intruder selfie on but no camera or storage, ask for them over the app.
            if (PreferenceManager.getInstance().isAlbumLockEnabled() && !PermissionUtil.hasAllPermissions(this)) {
                Intent remind = new Intent(this, PermissionRemindActivity.class);
                remind.putExtra("PACKAGENAME", lockedPackage);
                startActivity(remind);
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    private void askSecurityQuestion() {
        final EditText answer = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(PreferenceManager.getInstance().getSecurityQuestion())
                .setView(answer)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a correct answer opens SetPwdActivity in the outside-reset mode; a
                        // wrong one only changes the hint.
                        if (PreferenceManager.getInstance().checkSecurityAnswer(answer.getText().toString())) {
                            Intent intent = new Intent(LockActivity.this, SetPwdActivity.class);
                            intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROM_OUT_RESET.ordinal());
                            // Passing the package on lets that screen's base class mark it as
                            // opened for a locked app; with no package it is marked as opened from
                            // the locker.
                            intent.putExtra(Constant.EXTRA_LOCK_PACKAGE, lockedPackage);
                            startActivityForResult(intent, REQUEST_RESET);
                        } else {
                            hint.setText(R.string.lock_wrong_answer);
                        }
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 9000 from the reset counts; any other result, including a cancel, leaves the
        // lock screen up.
        if (requestCode == REQUEST_RESET && resultCode == 9000) {
            unlock();
        }
    }

    /**
     * Back does not pass the lock: a guarded Wi-Fi or Bluetooth switch goes back, in front of a
     * locked app it goes to the home screen, in front of the locker it closes the locker too.
     */
    @Override
    public void onBackPressed() {
        if (toggle != null) {
            // Hands revertToggle the toggle name and the state from EXTRA_TOGGLE_ON, false when
            // the extra is absent.
            LockServiceManager.getInstance().revertToggle(toggle, getIntent().getBooleanExtra(Constant.EXTRA_TOGGLE_ON, false));
        } else if (lockedPackage != null) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        } else {
            ActivityStack.getInstance().finishActivity(AppLockerActivity.class);
        }
        // Every branch ends here, so back closes this screen without ever unlocking.
        finish();
    }
}
