package app.push;

import android.content.Context;

/**
 * The current CloudConfig, as AdConfigLoader holds it.
 */
public class ConfigManager {

    public static CloudConfig getConfig(Context context) {
        return AdConfigLoader.getInstance(context).getConfig();
    }
}
