package app.push;

import android.content.Context;

/**
 * Status values ("1"/"0") kept in the app store (the same file as SpHelper), so a status written
 * here and through PreferenceHelper under the same key is one value.
 */
public class StatusStore {
    private final Context context;

    private StatusStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StatusStore getInstance(Context context) {
        return new StatusStore(context);
    }

    public void putStatus(String key, String value) {
        SpHelper.putString(context, key, value);
    }
}
