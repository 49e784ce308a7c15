package app.push;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.ixvidex.security.R;

/**
 * The runtime permissions of the app lock's intruder photos (camera and storage): checks,
 * in-app requests, and the way to the app's system settings with a guide shown over them.
 */
public class PermissionUtil {
    /**
     * Request code of the trip to the app's settings; the caller's onActivityResult checks the
     * permissions again for it.
     */
    public static final int REQUEST_SETTINGS = 2;

    private static Toast sGuide;

    public static boolean hasCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasAllPermissions(Context context) {
        return hasCameraPermission(context) && hasStoragePermission(context);
    }

    /**
     * The album takes the intruder photos (camera) and keeps them (storage).
     */
    public static boolean hasAlbumPermissions(Context context) {
        return hasAllPermissions(context);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Opens the app's page in the system settings, where the permissions are switched on.
     */
    public static void openPermissionSettings(Activity activity) {
        activity.startActivityForResult(settingsIntent(activity), REQUEST_SETTINGS);
    }

    /**
     * As openPermissionSettings; the result arrives with REQUEST_SETTINGS.
     */
    public static void requestPermission(Activity activity) {
        openPermissionSettings(activity);
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    /**
     * Tells the user, over the settings screen, to switch on the camera and storage permissions.
     */
    public static void showPermissionGuide(Activity activity) {
        hidePermissionGuide(activity);
        sGuide = Toast.makeText(activity.getApplicationContext(), R.string.permission_guide, Toast.LENGTH_LONG);
        sGuide.show();
    }

    public static void showSettingsGuide(Activity activity) {
        showPermissionGuide(activity);
    }

    public static void hidePermissionGuide(Activity activity) {
        if (sGuide != null) {
            sGuide.cancel();
            sGuide = null;
        }
    }

    /**
     * The permission answer came back: the guide has done its work.
     */
    public static void onPermissionsRequested(Activity activity) {
        hidePermissionGuide(activity);
    }
}
