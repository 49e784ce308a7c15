/*
 * Static helpers for APK files in the public Downloads folder; the three path checks answer false
 * for a null path.
 */
package app.push;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class ApkFileUtil {

    public static File getDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static boolean isApk(String path) {
        // Ignores case: "Setup.APK" counts, "setup.apk.tmp" does not.
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }
}
