package app.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.ixvidex.security.constant.Constant;

import org.dragonboy.alog.ALog;

/**
 * The app's shared helpers: sizes in words, app icons and lists, sharing, the usage-access
 * screen, assets and time checks.
 */
public class AppUtils {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * The picture that goes with a share: the app's icon, written once storage may be used.
     */
    static final String SHARE_IMAGE = "share_app.png";

    private static Context sContext;
    private static int sDefaultIcon;

    /**
     * How long the usage-access screen is given before its poll first looks.
     */
    static final long USAGE_POLL_DELAY = 500;

    /**
     * The number part of a size: whole bytes or KB, MB and GB to one decimal. 1536 gives "2"
     * (KB), 5 MB gives "5.0".
     */
    public static String formatSizeValue(long size) {
        if (size < MB) {
            return String.format(Locale.US, "%d", Math.round(size < KB ? size : size / (double) KB));
        }
        return String.format(Locale.US, "%.1f", size < GB ? size / (double) MB : size / (double) GB);
    }

    /**
     * The unit that goes with formatSizeValue: B, KB, MB or GB.
     */
    public static String formatSizeUnit(long size) {
        if (size < KB) {
            return "B";
        } else if (size < MB) {
            return "KB";
        } else if (size < GB) {
            return "MB";
        }
        return "GB";
    }

    /**
     * Value and unit together, e.g. "5.0MB".
     */
    public static String formatSizeWithUnit(long size) {
        return formatSizeValue(size) + formatSizeUnit(size);
    }

    public static String formatSize(long size) {
        return formatSizeWithUnit(size);
    }

    public static String formatSizeText(long size) {
        return formatSizeWithUnit(size);
    }

    public static String formatUnit(long size) {
        return formatSizeUnit(size);
    }

    public static String formatSizeNumber(long size) {
        return formatSizeValue(size);
    }

    public static String formatResultValue(long size) {
        return formatSizeValue(size);
    }

    public static String formatScanValue(long size) {
        return formatSizeValue(size);
    }

    public static String formatCleanValue(long size) {
        return formatSizeValue(size);
    }

    /**
     * The language of the app's current locale, as an ISO code such as "fr".
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Keeps the app context for the calls that have none, and the icon shown for an app that
     * has none.
     */
    public static void init(Context context, int defaultIcon) {
        sContext = context.getApplicationContext();
        sDefaultIcon = defaultIcon;
    }

    public static int getDefault() {
        return android.R.drawable.sym_def_app_icon;
    }

    /**
     * Loads the icons of the launchable apps in the background, so lists show them at once.
     */
    public static void load(Context context) {
        preload(context, getAppList());
    }

    public static void preload(final Context context, final List<String> packages) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                for (String packageName : packages) {
                    loadIcon(context, packageName);
                }
            }
        });
    }

    /**
     * The packages of the apps the launcher shows; none before init.
     */
    public static List<String> getAppList() {
        List<String> packages = new ArrayList<>();
        if (sContext == null) {
            return packages;
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : sContext.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages;
    }

    /**
     * The user left with the Home key: the loaded icons are let go.
     */
    public static void onHomePressed(Context context) {
        cleanup(context);
    }

    /**
     * Where the app's icon is kept for sharing.
     */
    public static String getIconPath() {
        return PageTracker.getInstance().getStorage().getFilePath(SHARE_IMAGE);
    }

    /**
     * Writes the app's icon as a PNG file at the path.
     */
    public static void setIconPath(Context context, String path) {
        Bitmap icon = DrawableUtils.toBitmap(loadIcon(context, context.getPackageName()));
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ALog.e("AppUtils", Log.WARN, "can't write " + path);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The app's icon, from the shared cache or the package manager; the default icon for a
     * package that isn't installed.
     */
    public static Drawable loadIcon(Context context, String packageName) {
        // A process that is no app (the process monitor's system rows) has no package name.
        Drawable icon = packageName == null ? null : AppIconCache.getInstance().getCache().get(packageName);
        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            try {
                if (packageName == null) {
                    throw new PackageManager.NameNotFoundException();
                }
                icon = pm.getApplicationIcon(packageName);
                AppIconCache.getInstance().getCache().put(packageName, icon);
            } catch (PackageManager.NameNotFoundException e) {
                icon = sDefaultIcon != 0 ? context.getResources().getDrawable(sDefaultIcon) : pm.getDefaultActivityIcon();
            }
        }
        return icon;
    }

    public static void loadAppIcon(Context context, String packageName, PackageManager pm, ImageView view) {
        view.setImageDrawable(loadIcon(context, packageName));
    }

    /**
     * Drops the icons loaded so far.
     */
    public static void cleanup(Context context) {
        AppIconCache.getInstance().getCache().evictAll();
    }

    public static List<ApplicationInfo> getInstalledApplications(Context context) {
        return context.getPackageManager().getInstalledApplications(0);
    }

    /**
     * The permissions the app asks for; none for an app that isn't installed.
     */
    public static List<String> getAppPermissions(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return new ArrayList<>(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            ALog.e("AppUtils", Log.WARN, "no package " + packageName);
        }
        return new ArrayList<>();
    }

    /**
     * The text of a file in assets; null when it can't be read.
     */
    public static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            ALog.e("AppUtils", Log.WARN, "can't read asset " + name);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * ON once the user has gone into the app lock, else OFF.
     */
    public static int getAppLockState() {
        return AppSettings.getInstance().getBoolean("APP_LOCK_CLICK_STATE", false) ? AppSettings.Toggle.ON : AppSettings.Toggle.OFF;
    }

    /**
     * The home screen's app-lock tip: for a user who hasn't gone into the app lock, at most once a
     * day.
     */
    public static boolean shouldShowLockerTip(Context context) {
        return getAppLockState() == AppSettings.Toggle.OFF
                && isTimePassed(Constant.DAY_TIME_MILIS, AppSettings.getInstance().getApplockTipDialogLastShowTime());
    }

    /**
     * The fast-charge offer: while fast charging is off, once its interval has passed.
     */
    public static boolean canShowFastCharger(Context context) {
        AppSettings settings = AppSettings.getInstance();
        return !settings.getBoolean("FAST_CHARGE_ENABLED", true)
                && isTimePassed(settings.getFastChargerDialogShowIntervalTime(),
                settings.getLongValue("FAST_CHARGER_DIALOG_LAST_SHOW_TIME", 0L));
    }

    /**
     * The notification cleaner needs a notification listener (Android 4.3 and later).
     */
    public static boolean canShowNotificationCleaner(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isNotificationCleanEnabled(Context context) {
        return AppSettings.getInstance().isNotificationClean();
    }

    /**
     * Records whether the persistent notification still waits to be opened.
     */
    public static void setPersistent(Context context, boolean waiting) {
        AppSettings.getInstance().setBoolean("PERSISTENT_NOTIFY_WAITING", waiting);
    }

    /**
     * Whether at least interval milliseconds have passed since lastTime.
     */
    public static boolean isTimePassed(long interval, long lastTime) {
        return System.currentTimeMillis() - lastTime >= interval;
    }

    public static boolean checkTimeOut(long interval, long lastTime) {
        return isTimePassed(interval, lastTime);
    }

    /**
     * Whether the device has the usage-access screen, so the app must be granted usage access
     * there (Android 5 and later).
     */
    public static boolean isPermissionRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Whether the user has granted the app usage access.
     */
    public static boolean isUsageEnabled(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Whether the app may read usage stats: granted, or not needed on this device.
     */
    public static boolean hasUsageAccess(Context context) {
        return !isPermissionRequired(context) || isUsageEnabled(context);
    }

    /**
     * Opens the usage-access screen (its result comes back with requestCode), shows the guide
     * text over it and starts the caller's poll, which checks for the grant.
     */
    public static void requestUsageAccess(Activity activity, String guide, Handler handler, Runnable poll, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
        } catch (ActivityNotFoundException e) {
            ALog.e("AppUtils", Log.WARN, "no usage access screen");
            return;
        }
        if (!TextUtils.isEmpty(guide)) {
            Toast.makeText(activity.getApplicationContext(), guide, Toast.LENGTH_LONG).show();
        }
        handler.postDelayed(poll, USAGE_POLL_DELAY);
    }

    /**
     * Whether the device asks for permissions at run time (Android 6 and later).
     */
    public static boolean isPermissionCheckNeeded(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context) {
        return PermissionUtil.hasAllPermissions(context);
    }

    /**
     * Offers the text (and the image, when the file is there) to the apps that share.
     */
    public static void share(Context context, String imagePath, String message, String title, String subject,
                             String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".lockerfiles", new File(imagePath));
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void shareImage(Context context, String imagePath, String message, String title, String subject,
                                  String chooserTitle) {
        share(context, imagePath, message, title, subject, chooserTitle);
    }
}
