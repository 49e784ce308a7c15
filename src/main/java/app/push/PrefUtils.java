package app.push;

import android.content.Context;

/**
 * The ad side's name for the app store: the same file as SpHelper.
 */
public class PrefUtils {

    public static String getString(Context context, String key) {
        return SpHelper.getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        SpHelper.putString(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        SpHelper.putInt(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        SpHelper.putLong(context, key, value);
    }
}
