package app.push;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.ImageView;

/**
 * The same helpers as AppUtils, under the names some screens call.
 */
public class ShareUtil {

    public static String formatSize(long size) {
        return AppUtils.formatSize(size);
    }

    public static String getLanguage(Context context) {
        return AppUtils.getLanguage(context);
    }

    public static void loadAppIcon(Context context, String packageName, PackageManager pm, ImageView view) {
        AppUtils.loadAppIcon(context, packageName, pm, view);
    }

    /**
     * Whether the device has the usage-access screen (not whether access is granted: that is
     * isUsageEnabled).
     */
    public static boolean hasUsageAccess(Context context) {
        return AppUtils.isPermissionRequired(context);
    }

    public static boolean isUsageEnabled(Context context) {
        return AppUtils.isUsageEnabled(context);
    }

    public static void jumpToUsageSetting(Activity activity, String guide, Handler handler, Runnable poll, int requestCode) {
        AppUtils.requestUsageAccess(activity, guide, handler, poll, requestCode);
    }
}
