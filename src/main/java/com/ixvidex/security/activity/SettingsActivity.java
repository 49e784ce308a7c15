/*
 * Supplies BaseSettingActivity with this screen's title and rows: six switch rows, the first a
 * TOGGLETEMP and the other five TOGGLE, followed by four MORE rows. The language row carries the
 * chosen language name and the About row the version name. setItemAction matches rows by their
 * title string id and gives each of the four MORE rows a click that starts its screen; it attaches
 * no listener to the switch rows.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.swipe.ui.SwipeSettingActivity;
import com.ixvidex.security.R;
import com.ixvidex.security.entity.AppEntity.AppSetItem;
import com.ixvidex.security.entity.AppEntity.AppSetItemType;
import com.ixvidex.security.entity.AppEntity.GapType;

import java.util.ArrayList;
import java.util.List;

import app.push.AppSettings;

/**
 * The drawer's settings screen: the switches BaseSettingActivity binds, and rows that open the
 * privacy scan settings, the smart swipe settings, the language picker and About.
 */
public class SettingsActivity extends BaseSettingActivity {

    @Override
    public String getSettingName() {
        return getResources().getString(R.string.setting_title);
    }

    /**
     * Left empty; the screen's content comes from the rows alone.
     */
    @Override
    public void initContentView() {
    }

    @Override
    public List<AppSetItem> getSetItem() {
        List<AppSetItem> result = new ArrayList<AppSetItem>();
        result.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLETEMP, GapType.NONE, R.string.setting_real_time_title, -1, "", true));
        result.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE, GapType.NONE, R.string.setting_auto_clean_title,
                R.string.setting_auto_clean_message, "", true));
        result.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE, GapType.NONE, R.string.setting_call_end_title,
                R.string.setting_call_end_message, "", true));
        result.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE, GapType.NONE, R.string.setting_fast_charge_title,
                R.string.setting_fast_charge_message, "", true));
        result.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE, GapType.NONE, R.string.setting_smart_swipe,
                R.string.setting_smart_swipe_message, "", true));
        result.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE, GapType.NONE, R.string.setting_wifi_check_title,
                R.string.setting_wifi_check_message, "", true));
        result.add(AppSetItem.formatItem(-1, AppSetItemType.MORE, GapType.NONE, R.string.setting_privacy, -1, "", true));
        result.add(AppSetItem.formatItem(-1, AppSetItemType.MORE, GapType.NONE, R.string.setting_smart_swipe_more, -1, "", true));
        result.add(AppSetItem.formatItem(-1, AppSetItemType.MORE, GapType.NONE, R.string.setting_language, -1, getLanguageName(), true));
        result.add(AppSetItem.formatItem(-1, AppSetItemType.MORE, GapType.NONE, R.string.about_setting, -1, getVersionName(), true));
        return result;
    }

    @Override
    public void setItemAction(LinearLayout itemView, AppSetItem item) {
        final Class<?> target;
        // Rows are told apart only by mTitleId, so these four ids must match the titles given to
        // the MORE rows in getSetItem; if one side changes without the other, the row gets no
        // click.
        switch (item.mTitleId) {
            case R.string.setting_privacy:
                target = PrivacySettingActivity.class;
                break;
            case R.string.setting_smart_swipe_more:
                target = SwipeSettingActivity.class;
                break;
            case R.string.setting_language:
                target = LanguageSettingActivity.class;
                break;
            case R.string.about_setting:
                target = AboutSettingActivity.class;
                break;
            default:
                // Switch rows and any unmatched title return here without a listener.
                return;
        }
        // The listener goes on the row's layout_item child, not on itemView itself.
        itemView.findViewById(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, target));
            }
        });
    }

    /**
     * A stored value of "AUTO" is shown as the first entry of R.array.language; any other stored
     * value is shown exactly as stored.
     */
    private String getLanguageName() {
        String language = AppSettings.getInstance().getAppLanguage(this);
        return "AUTO".equals(language) ? getResources().getStringArray(R.array.language)[0] : language;
    }

    /**
     * The version name from the package manager, or an empty string if the lookup throws.
     */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
