/*
 * Receives clicks on navigation items and supplies the current security level, on top of
 * IAdapterListerner.
 */
package com.ixvidex.security.Iface;

import com.ixvidex.security.entity.UIBean;
import com.dr.avl.entity.info.VirusEntity;

public interface INavigation extends IAdapterListerner {
    void onclick(UIBean.NavigateItemType navigateItemType);
    VirusEntity.SecurityLevel getSecucityLevel();
}
