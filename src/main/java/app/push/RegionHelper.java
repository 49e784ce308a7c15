package app.push;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the config server's URLs carry it.
 */
public class RegionHelper {
    private static RegionHelper instance;
    private final Context context;

    private RegionHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RegionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RegionHelper(context);
        }
        return instance;
    }

    public String getPackageVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
