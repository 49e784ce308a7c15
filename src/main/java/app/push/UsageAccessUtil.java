/*
 * Checks for usage-access permission, shows the usage guide as an overlay window, and shares an
 * image. Usage access counts as needed only from Lollipop on. isUsageAccessEnabled combines the
 * SDK check with an AppOpsManager query. The guide view removes its own window when dismissed.
 * share sends a FileProvider content URI through the system chooser.
 */
package app.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.support.v4.content.FileProvider;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixvidex.security.view.UsageGudieView;

import java.io.File;

/**
 * Usage access (needed on Android 5 and later to see the app in the foreground), its guide, and
 * sharing a photo.
 */
public class UsageAccessUtil {

    /**
     * Decided only by SDK level (Lollipop and up); the context is not consulted.
     */
    public static boolean needsUsageAccess(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Asks AppOpsManager about the usage-stats op for this app's uid and package. Only
     * MODE_ALLOWED counts as granted, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all return
     * false.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationInfo().uid, context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isUsageAccessEnabled(Context context) {
        // The short-circuit means the AppOps query is only made on Lollipop and later. On older
        // devices the result is true without querying.
        return !needsUsageAccess(context) || hasUsageAccess(context);
    }

    /**
     * Lays the usage guide over the settings screen; it removes itself when dismissed.
     */
    public static void showUsageGuide(Context context) {
        final WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Window type depends on SDK: TYPE_TOAST from KitKat on, TYPE_SYSTEM_ALERT before that.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        // The window fills the whole screen in both directions, so the guide covers the settings
        // screen beneath it.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        final UsageGudieView view = new UsageGudieView(context, null);
        // The listener holds the same WindowManager and view that were added, so dismissing
        // removes exactly this window.
        view.setOnPopViewDimissListener(new UsageGudieView.OnPopViewDismssListener() {
            @Override
            public void dismiss() {
                window.removeView(view);
            }
        });
        window.addView(view, params);
    }

    /**
     * Shares an image file through the system chooser; empty texts are left out.
     */
    public static void share(Activity activity, String path, String title, String subject, String text, String targetPackage) {
        // A null or empty path returns without starting anything.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The authority is the package name plus ".lockerfiles". It has to match a FileProvider
        // declared for the app, and the file has to lie under one of that provider's paths, or
        // getUriForFile throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".lockerfiles", new File(path)));
        // Lets the receiving app read the content URI, which it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // When a target package is given, the chooser only offers that package's matching
        // activities.
        if (!TextUtils.isEmpty(targetPackage)) {
            intent.setPackage(targetPackage);
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
