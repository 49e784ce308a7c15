package app.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dr.avl.entity.info.AppInfo;

import java.io.File;

/**
 * An installed app as the security pop shows it: name, package, APK path and size.
 */
public class AppInfoLoader {
    public static AppInfo loadAppInfo(Context context, String packageName) {
        AppInfo info = new AppInfo();
        info.setPackageName(packageName);
        info.setAppName(packageName);
        info.setAppSize("0");
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            info.setAppName(String.valueOf(app.loadLabel(pm)));
            if (app.sourceDir != null && new File(app.sourceDir).isFile()) {
                info.setFilePath(app.sourceDir);
                info.setAppSize(String.valueOf(new File(app.sourceDir).length()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // gone again: the pop shows the package name
        }
        return info;
    }
}
