/*
 * Holds one app's display and selection data and resolves its icon on demand. For most packages
 * the icon lives in the process-wide AppIconCache, keyed by package name, and is loaded through
 * PackageManager the first time getAppIcon misses. Only the contacts package keeps its icon in the
 * instance field instead. The id also serves as the sort key reported through IOrder.getOrder.
 */
package com.lorbevik.applock.entity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lorbevik.applock.Iterface.IOrder;

import app.push.AppIconCache;

public class AppInfo implements IOrder {

    private String appLabel;//程序名

    private  boolean isSelect;

    private  boolean isSystem;

    private  String appType;

    private Intent intent;

    /**
     * Sort key used when no id is set, because getOrder returns it unchanged.
     */
    private int id = 9999;

    private String pkgName;

    private Drawable appIcon;

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    private boolean isRecommend = false;

    /**
     * Copies every field except appIcon. For most packages the icon comes from the shared cache,
     * so the copy sees the same icon, but for the contacts package the copy starts without one.
     */
    public static AppInfo cloneAppinfo(AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.setId(appInfo.getId());
        info.setAppLabel(appInfo.getAppLabel());
        info.setSelect(appInfo.isSelect);
        info.setAppType(appInfo.getAppType());
        info.setIntent(appInfo.getIntent());
        info.setRecommend(appInfo.isRecommend);
        info.setPkgName(appInfo.getPkgName());
        info.setSystem(appInfo.isSystem);
        info.setDefaultSelected(appInfo.isDefaultSelected);
        return info;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public String getAppType() {
        // Writes "" back into the field when the type is null or empty, so later reads and clones
        // also get "".
        if (TextUtils.isEmpty(appType)) {
            appType = "";
        }
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    /**
     * Returns null when the package is not installed, because the NameNotFoundException is
     * swallowed.
     */
    public static Drawable loadAppIcon(Context context, String appPackageName) {

        Drawable drawable = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appinfo
                    = packageManager.getApplicationInfo(appPackageName, 0);

            drawable = appinfo.loadIcon(packageManager);

        } catch (PackageManager.NameNotFoundException e) {
        }
        return drawable;
    }

    public Drawable getAppIcon(Context context) {
        // pkgName has to be set before this is called, or equalsIgnoreCase throws.
        if (pkgName.equalsIgnoreCase("com.android.contacts")) {
            return appIcon;
        }
        Drawable icon = AppIconCache.getInstance().getCache().get(pkgName);
        if (icon == null) {
            // Not cached yet: load it from the package manager and cache it
            try {
                Drawable loadAppIcon = loadAppIcon(context, pkgName);
                // Only a non-null icon is cached, so a package that cannot be found is looked up
                // again on the next call.
                if(loadAppIcon != null) {
                    setAppIcon(loadAppIcon);
                    icon = loadAppIcon;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return icon;
    }

    public void setAppIcon(Drawable appIcon) {
        // Uses the same split as getAppIcon. The contacts icon is stored on this instance, and any
        // other package's icon goes into the shared cache, where other AppInfo objects with that
        // package name also find it.
        if (pkgName.equalsIgnoreCase("com.android.contacts")) {
            this.appIcon = appIcon;
        } else {
            AppIconCache.getInstance().getCache().put(pkgName, appIcon);
        }
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private boolean isDefaultSelected = false;
    public boolean isDefaultSelected() {
        return isDefaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        isDefaultSelected = defaultSelected;
    }
    @Override
    public String toString() {
        return "AppInfo{" +
                "appLabel='" + appLabel + '\'' +
                ", intent=" + intent +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }

    @Override
    public Integer getOrder() {
        return id;
    }

}
