package app.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lorbevik.applock.entity.AppInfo;

/**
 * Icon and name of an installed app; getAppName throws when it is not installed.
 */
public class AppInfoHelper {
    public static Drawable getAppIcon(String pkg) {
        return AppInfo.loadAppIcon(LockerEnvironment.getInstance().getContext(), pkg);
    }

    public static String getAppName(String pkg) throws PackageManager.NameNotFoundException {
        Context context = LockerEnvironment.getInstance().getContext();
        PackageManager pm = context.getPackageManager();
        return String.valueOf(pm.getApplicationInfo(pkg, 0).loadLabel(pm));
    }
}
