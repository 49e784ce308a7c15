/*
 * Settings screen whose item list holds one TOGGLE row, titled with the battery info string and
 * with no gap view, message or description. That title matches none of the cases in the base
 * toggle switch, so the base class attaches no listener to it. setItemAction here looks up the
 * row's switch and reads its title id.
 */
package com.ixvidex.security.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.LinearLayout;

import com.ixvidex.security.R;
import com.ixvidex.security.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Battery info setting, showing a single battery info toggle
 */
public class BatteryInfoSettingActvity extends BaseSettingActivity {
    @Override
    public String getSettingName() {
        return getResources().getString(R.string.navigation_battery_info);
    }

    @Override
    public void initContentView() {

    }

    @Override
    public List<AppEntity.AppSetItem> getSetItem() {
        List<AppEntity.AppSetItem> items = new ArrayList<>();
        // The list holds only this item, so the screen has a single row.
        AppEntity.AppSetItem main = AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE, AppEntity.GapType.NONE,
                R.string.navigation_battery_info, -1, "",false);
        items.add(main);

        return items;
    }

    @Override
    public void setItemAction(final LinearLayout itemView, AppEntity.AppSetItem item) {
        SwitchCompat action = itemView.findViewById(R.id.cb_action);
        int titleId = item.mTitleId;
    }
}
