package app.push;

import android.content.Context;

/**
 * Stand-in for the ad SDK's config holder (no ad service here): it takes the ad config and loads
 * nothing with it.
 */
public class AdConfigCenter {
    private static final AdConfigCenter instance = new AdConfigCenter();

    public static AdConfigCenter getInstance() {
        return instance;
    }

    public void init(Context context, Object adConfig) {
    }
}
