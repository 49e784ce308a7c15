/*
 * Carries one notification's fields between the listener, the list screen and the database
 * service. Public fields hold what is shown and stored; getDrawable loads the icon once and caches
 * it, while getName looks up the app label on each call.
 */
package org.nt.notifylib.data;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One captured notification. Beans restored from the database carry no Drawable and no
 * PendingIntent: the icon is then loaded from the package.
 */
public class HistoryBean {
    public int id;
    public long postTime;
    public PendingIntent pendingIntent;
    public String title;
    public String content;
    public String packname;
    private Drawable drawable;
    private String tag;
    private int type;
    private String key;

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable(Context context) {
        // Loaded once and cached; with no package name it stays null, and an uninstalled package
        // gets this app's own icon.
        if (drawable == null && packname != null) {
            try {
                drawable = context.getPackageManager().getApplicationIcon(packname);
            } catch (PackageManager.NameNotFoundException e) {
                drawable = context.getApplicationInfo().loadIcon(context.getPackageManager());
            }
        }
        return drawable;
    }

    public String getName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Any exception here falls back to the package name itself.
            ApplicationInfo info = pm.getApplicationInfo(packname, 0);
            return String.valueOf(info.loadLabel(pm));
        } catch (Exception e) {
            return packname;
        }
    }

    public long getPostTime() {
        return postTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        // Package name and id joined by '#', e.g. "pkg#7".
        return packname + "#" + id;
    }
}
