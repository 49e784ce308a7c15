package com.ixvidex.security.Iface;

import com.ixvidex.security.entity.UIBean;

/**
 * Hears a tap on a drawer item (INavigation, which MainActivity implements, is this listener).
 */
public interface IAdapterListerner {
    void onclick(UIBean.NavigateItemType navigateItemType);
}
