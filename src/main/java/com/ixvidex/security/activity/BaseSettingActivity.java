/*
 * Template for settings screens built from a list of item descriptors. onCreate sets the shared
 * container layout and then calls initHeadView, initContentView and initData in that order.
 * initData asks the subclass for its items through getSetItem, builds one row per item in
 * addAppSetItem, appends it to the container, and then hands the row to setItemAction for wiring
 * specific to that screen. Toggle rows with known titles are bound here to QuickSettings,
 * CallEndSetting, SmartSwipeSetting or ScanManager. refreshView clears the container and repeats
 * the content and data steps.
 */
package com.ixvidex.security.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.security.Iface.SettingInterface;
import com.ixvidex.security.R;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.mgr.ScanManager;

import java.util.List;

import app.push.CallEndSetting;
import app.push.QuickSettings;
import app.push.ShareUtil;
import app.push.SmartSwipeSetting;

public abstract class BaseSettingActivity extends ThemableActivity implements SettingInterface {

    protected Activity mActivity;
    /**
     * Items from the last initData call; null before that, or when the subclass returns null.
     */
    protected List<AppEntity.AppSetItem> mData = null;
    protected Context mContext;

    /**
     * Device SDK level, read once when the class loads.
     */
    protected static final int API = Build.VERSION.SDK_INT;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seting_general_container);
        // Both context fields point at this activity and must be set before initData, because row
        // building inflates views and reads the language through mContext.
        mContext = BaseSettingActivity.this;
        mActivity = this;
        // The rows go into R.id.container from the layout set above, so setContentView must run
        // before initData.
        initHeadView();
        initContentView();
        initData();
    }

    @Override
    public void initHeadView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getSettingName());
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void refreshView() {
        LinearLayout layout = findViewById(R.id.container);
        // Clearing first matters: without it, each refresh would add a second copy of every row.
        layout.removeAllViews();
        initContentView();
        initData();
    }

    /**
     * Builds one row for a descriptor and adds it to the container. It then sets or hides the
     * title for every row type and hides the gap line of disabled rows.
     */
    private LinearLayout addAppSetItem(AppEntity.AppSetItem item) {
        LinearLayout layout = findViewById(R.id.container);
        layout.setVerticalScrollBarEnabled(false);
        LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout itemView = null;
        // Add gap line
        switch (item.mGapType) {
            case GAPLINE:
                itemView = (LinearLayout) inflator.inflate(R.layout.div_gap_line, null);
                break;
            case GPAGROUP:
                itemView = (LinearLayout) inflator.inflate(R.layout.div_gap_group, null);
                break;
            case NONE:
                itemView = (LinearLayout) inflator.inflate(R.layout.div_gap_none, null);
                break;
        }
        // Add set item
        switch (item.mType) {
            // Real-time scan row: a click flips ScanManager's flag and then reads it back to
            // choose the on icon (f_btn_set) or the off icon (c_btn_set). The same choice is made
            // once below to show the current state.
            case TOGGLETEMP:
                itemView = (LinearLayout) inflator.inflate(R.layout.setting_toggle_temp, null);
                itemView.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
                TextView tempTitle = itemView.findViewById(R.id.content_title);
                tempTitle.setText(item.mTitleId);
                final ImageView actionView = itemView.findViewById(R.id.cb_action);
                // The null check means a layout without a cb_action image just skips the wiring.
                if (actionView != null) {
                    actionView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScanManager.getInstance().setRealTimeEnabled(!ScanManager.getInstance().isRealTimeEnabled());
                            if (ScanManager.getInstance().isRealTimeEnabled()) {
                                actionView.setImageResource(R.drawable.f_btn_set);
                            } else {
                                actionView.setImageResource(R.drawable.c_btn_set);
                            }
                        }
                    });
                    if (ScanManager.getInstance().isRealTimeEnabled()) {
                        actionView.setImageResource(R.drawable.f_btn_set);
                    } else {
                        actionView.setImageResource(R.drawable.c_btn_set);
                    }
                }
                break;
            case TOGGLE:
                itemView = (LinearLayout) inflator.inflate(R.layout.setting_toggle_item, null);
                itemView.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
                TextView title = itemView.findViewById(R.id.content_title);
                final SwitchCompat action = itemView.findViewById(R.id.cb_action);
                // Each known title binds the switch to its own setting. Visibility comes from the
                // setting's visible flag, the checked state from its enabled flag, and a listener
                // writes every change back.
                switch (item.mTitleId) {
                    case R.string.setting_auto_clean_title:
                        itemView.setVisibility(QuickSettings.getInstance().isAutoCleanVisible() ? View.VISIBLE : View.GONE);
                        // setChecked runs before the listener is attached, so showing the stored
                        // value does not trigger a write back.
                        action.setChecked(QuickSettings.getInstance().isAutoCleanEnabled());
                        action.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    QuickSettings.getInstance().setAutoCleanEnabled(true);
                                } else {
                                    QuickSettings.getInstance().setAutoCleanEnabled(false);
                                }
                            }
                        });
                        break;
                    case R.string.setting_call_end_title:
                        itemView.setVisibility(CallEndSetting.getInstance().isVisible() ? View.VISIBLE : View.GONE);
                        action.setChecked(CallEndSetting.getInstance().isEnabled());
                        action.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    CallEndSetting.getInstance().setEnabled(true);
                                } else {
                                    CallEndSetting.getInstance().setEnabled(false);
                                }
                            }
                        });
                        break;
                    case R.string.setting_fast_charge_title:
                        itemView.setVisibility(QuickSettings.getInstance().isFastChargeVisible()? View.VISIBLE : View.GONE);
                        action.setChecked(QuickSettings.getInstance().isFastChargeEnabled());
                        action.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                   QuickSettings.getInstance().setFastChargeEnabled(true);
                                } else {
                                    QuickSettings.getInstance().setFastChargeEnabled(false);
                                }
                            }
                        });
                        break;
                    // The smart swipe row uses static SmartSwipeSetting calls and leaves the row's
                    // visibility untouched.
                    case R.string.setting_smart_swipe:
                        action.setChecked(SmartSwipeSetting.isEnabled());
                        action.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    SmartSwipeSetting.setEnabled(true);
                                } else {
                                    SmartSwipeSetting.setEnabled(false);
                                }

                            }
                        });
                        break;
                    case R.string.setting_wifi_check_title:
                        itemView.setVisibility(QuickSettings.getInstance().isWifiCheckVisible() ? View.VISIBLE : View.GONE);
                        action.setChecked(QuickSettings.getInstance().isWifiCheckEnabled());
                        action.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    QuickSettings.getInstance().setWifiCheckEnabled(true);
                                } else {
                                    QuickSettings.getInstance().setWifiCheckEnabled(false);
                                }
                            }
                        });
                        break;
                    // Any other title gets a switch with no listener here; setItemAction can wire
                    // it later.
                    default:
                        break;
                }

                title.setText(item.mTitleId);

                if (item.mIconId < 0) {
                    itemView.findViewById(R.id.content_img).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.content_img).setVisibility(View.GONE);
                    ((ImageView) itemView.findViewById(R.id.content_img)).setImageResource(item.mIconId);
                }
                TextView message = itemView.findViewById(R.id.content_message);
                // A negative message id hides the message line; otherwise the id is used as a
                // string resource.
                if (item.mMessage < 0) {
                    message.setVisibility(View.GONE);
                } else {
                    message.setText(item.mMessage);
                }

                // Greek ("el") uses a dedicated message size. It is applied in pixels because
                // getDimension returns pixels.
                if ("el".equals(ShareUtil.getLanguage(mContext))) {
                    message.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
                }

                break;
            // Check rows get only their title, message and icon handled here. No listener is
            // attached, so any behaviour comes from setItemAction.
            case TOGGLECHECK:
                itemView = (LinearLayout) inflator.inflate(R.layout.setting_toggle_check_item, null);
                itemView.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
                TextView checkTitle = itemView.findViewById(R.id.content_title);
                TextView checkMessage = itemView.findViewById(R.id.content_message);
                if (item.mMessage < 0) {
                    checkMessage.setVisibility(View.GONE);
                } else {
                    checkMessage.setText(item.mMessage);
                }

                if (item.mIconId < 0) {
                    itemView.findViewById(R.id.content_img).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.content_img).setVisibility(View.GONE);
                    ((ImageView) itemView.findViewById(R.id.content_img)).setImageResource(item.mIconId);
                }

                if ("el".equals(ShareUtil.getLanguage(mContext))) {
                    checkMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
                }

                break;
            case MORE:
                itemView = (LinearLayout) inflator.inflate(R.layout.setting_more_item, null);
                itemView.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
                TextView moreTitle = itemView.findViewById(R.id.content_title);
                TextView detail = itemView.findViewById(R.id.content_detail);
                if (item.mIconId < 0) {
                    itemView.findViewById(R.id.content_img).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.content_img).setVisibility(View.GONE);
                    ((ImageView) itemView.findViewById(R.id.content_img)).setImageResource(item.mIconId);
                }
                TextView moreMessage = itemView.findViewById(R.id.content_message);
                if (item.mMessage < 0) {
                    moreMessage.setVisibility(View.GONE);
                } else {
                    moreMessage.setText(item.mMessage);
                }

                // An empty or null mDesc makes the detail text and arrow INVISIBLE, which keeps
                // their space reserved. A non-empty mDesc shows both and fills in the text.
                if (TextUtils.isEmpty(item.mDesc)) {
                    itemView.findViewById(R.id.content_detail).setVisibility(View.INVISIBLE);
                    itemView.findViewById(R.id.action_img).setVisibility(View.INVISIBLE);
                } else {
                    itemView.findViewById(R.id.action_img).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.content_detail).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(R.id.content_detail)).setText(item.mDesc);
                }

                if ("el".equals(ShareUtil.getLanguage(mContext))) {
                    moreMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
                }
                break;
            // Mid-text rows get no further setup here; their title is set after the switch.
            case MIDTEXT:
                itemView = (LinearLayout) inflator.inflate(R.layout.setting_mid_text_item, null);
                itemView.findViewById(R.id.layout_item);
                TextView midTitle = itemView.findViewById(R.id.content_title);
                break;
            default:
                itemView = null;
                break;
        }

        layout.addView(itemView);

        // A negative title id hides the title. Otherwise the title is set here for every row type,
        // so TOGGLE rows get it a second time.
        if (item.mTitleId < 0) {
            itemView.findViewById(R.id.content_title).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.content_title).setVisibility(View.VISIBLE);
            TextView title = itemView.findViewById(R.id.content_title);
            title.setText(item.mTitleId);
        }

        // hide the gap line of disabled items
        if (!item.mEnable) {
            // When mEnable is false, every row layout must contain a gap_line view, or
            // findViewById returns null here.
            itemView.findViewById(R.id.gap_line).setVisibility(View.GONE);
        }

        return itemView;
    }

    /**
     * A null list adds no rows. Rows are added in list order, and each is passed with its
     * descriptor to setItemAction right after it is built.
     */
    public void initData() {
        mData = getSetItem();
        if (mData != null) {
            for (AppEntity.AppSetItem item : mData) {
                LinearLayout view = addAppSetItem(item);
                setItemAction(view, item);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-as-up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onThemeSettings() {
        super.onThemeSettings();
    }

    /**
     * Items to show, in display order. Returning null gives a screen with no rows.
     */
    @Override
    public abstract List<AppEntity.AppSetItem> getSetItem();

    /**
     * Toolbar title, read once in initHeadView.
     */
    public abstract String getSettingName();

    /**
     * Called before initData on creation, and again on each refresh after the container is
     * cleared.
     */
    @Override
    public abstract void initContentView();

    /**
     * Called once per row, right after the row is added, with the built row and its descriptor.
     */
    @Override
    public abstract void setItemAction(LinearLayout itemView, AppEntity.AppSetItem item);
}
