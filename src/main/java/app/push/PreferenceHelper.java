package app.push;

import android.content.Context;

/**
 * Instance form of the app store (the same file as SpHelper), bound to the application context.
 */
public class PreferenceHelper {
    private final Context context;

    private PreferenceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public void putString(String key, String value) {
        SpHelper.putString(context, key, value);
    }
}
