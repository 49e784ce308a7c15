/*
 * Returns the installed package's versionName through one lazily created singleton; an empty
 * string comes back when the package manager cannot find the package.
 */
package app.push;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the config server's URLs carry it.
 */
public class AppVersionHelper {
    private static AppVersionHelper instance;
    private final Context context;

    private AppVersionHelper(Context context) {
        // Keeping the application context keeps the singleton from holding an Activity; the first
        // caller's context is kept and later callers' contexts are ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppVersionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppVersionHelper(context);
        }
        return instance;
    }

    public String getPackageVersion() {
        try {
            // Flags 0 ask for no extra package data, only the basic info that carries versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
