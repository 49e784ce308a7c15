package app.push;

import android.content.Context;

/**
 * App-wide names. LibConstants and PushConstants bake actionPrefix into static final strings when
 * they load, so it holds the app's prefix from the start; init sets the same value.
 */
public class AppConstants {

    public static String actionPrefix = "com.antivirus.booster.smart.security";

    public static void init(Context context, String pubId, String actionPrefix) {
        AppConstants.actionPrefix = actionPrefix;
    }
}
