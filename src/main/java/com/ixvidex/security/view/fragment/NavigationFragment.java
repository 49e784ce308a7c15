/*
 * Fragment that inflates the drawer layout, sets up a vertical RecyclerView with a
 * NavigationAdapter and fills it through refresh. The INavigation listener reaches the adapter
 * only through the adapter's constructor, so the order matters: a listener set before onCreateView
 * is just stored and picked up there, while one set afterwards causes a fresh adapter to be built
 * and attached. refresh rebuilds the whole item list each time and also sets the security level
 * text from the listener.
 */
package com.ixvidex.security.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dr.avl.entity.info.VirusEntity;
import com.ixvidex.security.Iface.INavigation;
import com.ixvidex.security.R;
import com.ixvidex.security.entity.UIBean;
import com.ixvidex.security.view.adapter.NavigationAdapter;

import java.util.ArrayList;
import java.util.List;

import app.push.AppSettings;
import app.push.UpgradeManager;

/**
 * The home screen's drawer: its items in rows of three (NavigationAdapter); a tap reaches the
 * INavigation that MainActivity sets.
 */
public class NavigationFragment extends Fragment {
    private NavigationAdapter adapter;
    private INavigation navigation;
    private TextView levelView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        levelView = view.findViewById(R.id.tv_nav_level);
        RecyclerView list = view.findViewById(R.id.rv_navigation);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Takes whatever listener is stored now; it may still be null if setNavigationListener has
        // not been called.
        adapter = new NavigationAdapter(getActivity(), navigation);
        list.setAdapter(adapter);
        refresh();
        return view;
    }

    public void setNavigationListener(INavigation navigation) {
        this.navigation = navigation;
        // A non-null adapter means onCreateView has run, so there is a list to attach a new
        // adapter to.
        if (adapter != null) {
            // The listener is given only through the constructor here, so a replacement adapter is
            // needed to carry the new one.
            adapter = new NavigationAdapter(getActivity(), navigation);
            ((RecyclerView) getView().findViewById(R.id.rv_navigation)).setAdapter(adapter);
            refresh();
        }
    }

    /** Rebuilds the items: the update item shows whether a newer version waits. */
    public void refresh() {
        // Does nothing until onCreateView has made the adapter, so an early call just returns.
        if (adapter == null) {
            return;
        }
        // Seventeen items in a fixed order: sixteen fixed entries, then the update item last.
        List<UIBean.NavigateItem> items = new ArrayList<>();
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.SCAN, R.drawable.nav_scan, R.string.nav_scan));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Booster, R.drawable.nav_booster, R.string.nav_booster));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.PhoneBooster, R.drawable.nav_phone_booster, R.string.nav_phone_booster));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.CPUCOOL, R.drawable.nav_cpu, R.string.nav_cpu));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Batter, R.drawable.nav_battery, R.string.nav_battery));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.NOTIFICATION_CLEANER, R.drawable.nav_notification, R.string.nav_notification));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.APPLOCKER, R.drawable.nav_applock, R.string.nav_applock));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.ALBUM, R.drawable.nav_album, R.string.nav_album));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Privacy, R.drawable.nav_privacy, R.string.nav_privacy));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.WIFI, R.drawable.nav_wifi, R.string.nav_wifi));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.SdScan, R.drawable.nav_sd_scan, R.string.nav_sd_scan));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Monitor, R.drawable.nav_monitor, R.string.nav_monitor));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.OneTap, R.drawable.nav_one_tap, R.string.nav_one_tap));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Setting, R.drawable.nav_setting, R.string.nav_setting));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.FeedBack, R.drawable.nav_feedback, R.string.nav_feedback));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Share, R.drawable.nav_share, R.string.nav_share));
        // Asked on every refresh, so calling refresh after an update check changes the update
        // item's icon and label.
        boolean hasUpdate = UpgradeManager.getInstance(getActivity()).hasUpdate();
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Update, hasUpdate ? R.drawable.nav_update_new : R.drawable.nav_update,
                hasUpdate ? R.string.nav_update_new : R.string.nav_update));
        adapter.setNavigateItems(items);
        // Tells the list that the whole data set changed, so every row is rebuilt.
        adapter.notifyDataSetChanged();
        // Needs both the listener and the level view; otherwise the level text keeps its previous
        // value.
        if (navigation != null && levelView != null) {
            VirusEntity.SecurityLevel level = navigation.getSecucityLevel();
            // DANGER, RISK and OPTIMIZABLE get their own titles; any other level, null included,
            // shows the secure title.
            levelView.setText(level == VirusEntity.SecurityLevel.DANGER ? R.string.message_title_danger
                    : level == VirusEntity.SecurityLevel.RISK ? R.string.message_title_risky
                    : level == VirusEntity.SecurityLevel.OPTIMIZABLE ? R.string.message_title_optimizable
                    : R.string.message_title_secure);
        }
    }
}
