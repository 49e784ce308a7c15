package app.push;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.ImageView;

/**
 * The same helpers as AppIconLoader2, under the names some screens call.
 */
public class ShareUtil {

    public static String formatSize(long size) {
        return AppIconLoader2.formatSize(size);
    }

    public static String getLanguage(Context context) {
        return AppIconLoader2.getLanguage(context);
    }

    public static void loadAppIcon(Context context, String packageName, PackageManager pm, ImageView view) {
        AppIconLoader2.loadAppIcon(context, packageName, pm, view);
    }

    /**
     * Whether the device has the usage-access screen (not whether access is granted: that is
     * isUsageEnabled).
     */
    public static boolean hasUsageAccess(Context context) {
        return AppIconLoader2.isPermissionRequired(context);
    }

    public static boolean isUsageEnabled(Context context) {
        return AppIconLoader2.isUsageEnabled(context);
    }

    public static void jumpToUsageSetting(Activity activity, String guide, Handler handler, Runnable poll, int requestCode) {
        AppIconLoader2.requestUsageAccess(activity, guide, handler, poll, requestCode);
    }
}
