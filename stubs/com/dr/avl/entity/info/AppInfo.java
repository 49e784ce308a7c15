package com.dr.avl.entity.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Stand-in for the outside antivirus SDK (com.dr.avl): one scanned app or APK file and the
 * engine's verdict on it (a {@link com.dr.avl.DALConstants.d} type).
 */
public class AppInfo implements Serializable {
    private String packageName;
    private String appName;
    private String appSize;
    private String filePath;
    private String md5;
    private String virusName;
    private int type;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** The APK size in bytes, as a decimal string. */
    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /** The name of the matched signature, or null. */
    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The installed app's icon, else the APK file's, else the system default icon. */
    public Drawable getAppIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (Exception e) {
        }
        if (filePath != null) {
            PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
            if (info != null && info.applicationInfo != null) {
                info.applicationInfo.sourceDir = filePath;
                info.applicationInfo.publicSourceDir = filePath;
                return info.applicationInfo.loadIcon(pm);
            }
        }
        return pm.getDefaultActivityIcon();
    }
}
