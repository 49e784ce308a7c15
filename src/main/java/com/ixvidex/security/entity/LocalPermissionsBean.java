/*
 * Wraps the list of permission entries. No method here sets it, so getPermissions returns null
 * unless the field is filled from outside.
 */
package com.ixvidex.security.entity;

import java.util.List;

/**
 * The permission table of assets/permissions.json.
 */
public class LocalPermissionsBean {
    private List<PermissionInfoBean> permissions;

    public List<PermissionInfoBean> getPermissions() {
        return permissions;
    }
}
