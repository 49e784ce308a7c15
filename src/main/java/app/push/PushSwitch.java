package app.push;

import android.content.Context;

/**
 * Set when the push config has changed: PushDispatcher.start then registers its alarms anew
 * instead of keeping the ones already set. MyApp clears it after the start-up registration.
 */
public class PushSwitch {

    private static final String KEY = "push_switch_renew_alarms";

    public static void setEnabled(Context context, boolean enabled) {
        SpHelper.putBoolean(context, KEY, enabled);
    }

    public static boolean isEnabled(Context context) {
        return SpHelper.getBoolean(context, KEY, false);
    }

    /** Applies a changed push config now. */
    public static void update(Context context, boolean enabled) {
        setEnabled(context, enabled);
        PushDispatcher.start(context);
    }
}
