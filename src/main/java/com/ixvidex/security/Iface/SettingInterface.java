package com.ixvidex.security.Iface;

import android.widget.LinearLayout;

import com.ixvidex.security.entity.AppEntity;

import java.util.List;

/**
 * What a settings screen supplies: its header, its content, its rows and each row's action.
 */
public interface SettingInterface {
    void initHeadView();

    void initContentView();

    List<AppEntity.AppSetItem> getSetItem();

    void setItemAction(LinearLayout itemView, AppEntity.AppSetItem item);
}
