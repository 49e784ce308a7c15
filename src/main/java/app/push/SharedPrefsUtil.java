package app.push;

import android.content.Context;

/**
 * The app locker's name for the app store: the same file as SpHelper.
 */
public class SharedPrefsUtil {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SpHelper.getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SpHelper.putBoolean(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        SpHelper.putLong(context, key, value);
    }
}
