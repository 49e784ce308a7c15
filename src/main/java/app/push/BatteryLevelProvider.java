/*
 * Keeps the latest battery fraction for the whole app. The constructor registers a receiver on the
 * application context and seeds the level at once from the intent that registerReceiver returns.
 * Every later broadcast goes through the same update method. getLevel and getBatteryLevel return
 * the same field.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery level (0..1), kept from the ACTION_BATTERY_CHANGED broadcast (sticky, so the
 * level is known as soon as the provider exists).
 */
public class BatteryLevelProvider {
    private static BatteryLevelProvider instance;
    private final Context context;
    /**
     * Starts at full (1f) and stays there until an intent with a valid level and scale arrives.
     */
    private float level = 1f;

    /** One provider for the application. */
    public static synchronized BatteryLevelProvider getInstance(Context context) {
        // The stored context is compared with the application context, so callers passing
        // different Activities of the same app share one instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BatteryLevelProvider(context.getApplicationContext());
        }
        return instance;
    }

    private BatteryLevelProvider(Context context) {
        this.context = context;
        Intent sticky = context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                update(intent);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // For a sticky broadcast, registerReceiver returns the last intent or null; update ignores
        // null.
        update(sticky);
    }

    private void update(Intent intent) {
        if (intent == null) {
            return;
        }
        int value = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras (-1) or a zero scale keep the previous level. For example, value 45 and
        // scale 100 give 0.45.
        if (value >= 0 && scale > 0) {
            level = value / (float) scale;
        }
    }

    public float getLevel() {
        return level;
    }

    public float getBatteryLevel() {
        return getLevel();
    }
}
