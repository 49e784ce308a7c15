package app.push;

import android.content.Context;

/**
 * The locker config's name for the app store: the same file as SpHelper.
 */
public class PrefsUtils {

    public static void putLong(Context context, String key, long value) {
        SpHelper.putLong(context, key, value);
    }

    /**
     * 0 when the key was never written.
     */
    public static long getLong(Context context, String key) {
        return SpHelper.getLong(context, key, 0L);
    }
}
