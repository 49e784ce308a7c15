/*
 * Builds the settings list by hand into a LinearLayout: getGroups describes three groups of rows,
 * and showSettings inflates a header per group and a row per item, filling each row's subtitle and
 * check box from PreferenceManager. A tap goes to onItemClick, which either changes a preference
 * or starts another screen, and then calls showSettings again so the rows show the new state. The
 * list is also rebuilt on every resume, which covers changes made in the screens it starts.
 */
package com.lorbevik.applock.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.SettingGroupInfo;
import com.lorbevik.applock.entity.SettingItemInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app locker's settings: relock mode, passcode and security question, intruder selfie.
 */
public class SettingActivity extends LockBaseActivity {
    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_activity_setting);
        content = findViewById(R.id.ll_setting_content);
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
        // Rebuilding here picks up values changed by the password or question screens while they
        // were in front.
        showSettings();
    }

    private List<SettingGroupInfo> getGroups() {
        PreferenceManager pm = PreferenceManager.getInstance();
        // Picks the change-password row's subtitle: the pattern text when the stored mode is
        // pattern, the PIN text otherwise.
        boolean pattern = pm.getLockMode() == Constant.LOCK_TYPE.PATTERN.ordinal();
        List<SettingGroupInfo> groups = new ArrayList<>();
        // Items built with content 0 have no fixed subtitle; showSettings then fills in a live
        // value or hides the subtitle.
        groups.add(new SettingGroupInfo(SettingGroupInfo.GroupContent.RELOCK_MODE, Arrays.asList(
                new SettingItemInfo(SettingItemInfo.ItemContent.SCREEN_OFF, 0),
                new SettingItemInfo(SettingItemInfo.ItemContent.QUITTING, 0))));
        groups.add(new SettingGroupInfo(SettingGroupInfo.GroupContent.PASS_CODE, Arrays.asList(
                new SettingItemInfo(SettingItemInfo.ItemContent.CHANGE_PASSWORD, pattern
                        ? SettingItemInfo.ItemContent.CHANGE_PASSWORD_PATTERN : SettingItemInfo.ItemContent.CHANGE_PASSWORD_PIN),
                new SettingItemInfo(SettingItemInfo.ItemContent.QUESTION, 0))));
        groups.add(new SettingGroupInfo(SettingGroupInfo.GroupContent.INTRUDER_SELFIE, Arrays.asList(
                new SettingItemInfo(SettingItemInfo.ItemContent.INTRUDER, 0),
                new SettingItemInfo(SettingItemInfo.ItemContent.INTRUDER_ATTEMPT, 0),
                new SettingItemInfo(SettingItemInfo.ItemContent.INTRUDER_ALBUM, 0))));
        return groups;
    }

    private void showSettings() {
        // Clearing first keeps repeated calls from stacking a second copy of every row below the
        // first.
        content.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        PreferenceManager pm = PreferenceManager.getInstance();
        for (SettingGroupInfo group : getGroups()) {
            TextView title = (TextView) inflater.inflate(R.layout.locker_list_item_group, content, false);
            title.setText(group.getGroupName());
            content.addView(title);
            for (final SettingItemInfo item : group.getItems()) {
                View row = inflater.inflate(R.layout.locker_setting_item, content, false);
                ((TextView) row.findViewById(R.id.tv_item_title)).setText(item.getTitle());
                TextView text = row.findViewById(R.id.tv_item_content);
                CheckBox check = row.findViewById(R.id.cb_item);
                // Rows are told apart by their title resource, so the title serves as the item's
                // key both here and in onItemClick.
                int title2 = item.getTitle();
                if (item.getContent() != 0) {
                    text.setText(item.getContent());
                } else if (title2 == SettingItemInfo.ItemContent.INTRUDER_ATTEMPT) {
                    text.setText(String.valueOf(pm.getIntruderAttempts()));
                } else {
                    text.setVisibility(View.GONE);
                }
                // Only the two relock rows and the intruder row show a check box. The relock pair
                // acts like radio buttons: screen-off is checked when relock-on-screen-off is set
                // and quitting when it isn't, so exactly one is checked.
                if (title2 == SettingItemInfo.ItemContent.SCREEN_OFF || title2 == SettingItemInfo.ItemContent.QUITTING
                        || title2 == SettingItemInfo.ItemContent.INTRUDER) {
                    check.setChecked(title2 == SettingItemInfo.ItemContent.SCREEN_OFF ? pm.isRelockOnScreenOff()
                            : title2 == SettingItemInfo.ItemContent.QUITTING ? !pm.isRelockOnScreenOff() : pm.isAlbumLockEnabled());
                } else {
                    check.setVisibility(View.GONE);
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(item.getTitle());
                    }
                });
                content.addView(row);
            }
        }
    }

    private void onItemClick(int title) {
        PreferenceManager pm = PreferenceManager.getInstance();
        if (title == SettingItemInfo.ItemContent.SCREEN_OFF || title == SettingItemInfo.ItemContent.QUITTING) {
            // Tapping either relock row selects it: screen-off stores true, quitting stores false;
            // tapping the row already selected changes nothing.
            pm.setRelockOnScreenOff(title == SettingItemInfo.ItemContent.SCREEN_OFF);
        } else if (title == SettingItemInfo.ItemContent.CHANGE_PASSWORD) {
            Intent intent = new Intent(this, SetPwdActivity.class);
            intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROM_SETTING.ordinal());
            // The password and question screens share request code 1000; their changes show up
            // through onResume once they close.
            startActivityForResult(intent, 1000);
        } else if (title == SettingItemInfo.ItemContent.QUESTION) {
            Intent intent = new Intent(this, SetSecurityQuestionActivity.class);
            intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROM_SETTING.ordinal());
            startActivityForResult(intent, 1000);
        } else if (title == SettingItemInfo.ItemContent.INTRUDER) {
            pm.setAlbumLockEnabled(!pm.isAlbumLockEnabled());
            // Camera and storage are requested, with code 110, only right after the selfie is
            // turned on; turning it off asks for nothing, and the setting is saved before any
            // answer comes back.
            if (pm.isAlbumLockEnabled()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
            }
        } else if (title == SettingItemInfo.ItemContent.INTRUDER_ATTEMPT) {
            // Cycles the count through 1, 2, 3: 1 becomes 2, 2 becomes 3, 3 becomes 1; a stored 0
            // gives 1 and a 5 gives 3, so the result always lands in 1..3.
            pm.setIntruderAttempts(pm.getIntruderAttempts() % 3 + 1);
        } else if (title == SettingItemInfo.ItemContent.INTRUDER_ALBUM) {
            startActivity(new Intent(this, AlbumActivity.class));
        }
        // Redrawn after every tap so check boxes and the attempt count match the stored values;
        // for rows that only start a screen it repeats the current state.
        showSettings();
    }
}
