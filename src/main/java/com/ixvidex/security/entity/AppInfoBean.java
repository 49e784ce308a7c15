/*
 * Mutable holder for one installed app's privacy data, filled and read back through setters and
 * getters, with no logic or checks of its own.
 */
package com.ixvidex.security.entity;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One installed app in the privacy list: its requested permissions, their summed score, its risk
 * type (3 high, 2 average, 1 low) and the header location the list gives it.
 */
public class AppInfoBean {
    private String appName;
    private Drawable appIcon;
    private String pkgName;
    /**
     * A new bean counts as low risk (1) until setType changes it.
     */
    private int type = 1;
    /**
     * Starts at 0. Nothing here keeps it equal to the sum of the permissions' scores, so the
     * caller sets both.
     */
    private int score;
    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * getPermissions.
     */
    private List<String> permissions;
    private int location;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
