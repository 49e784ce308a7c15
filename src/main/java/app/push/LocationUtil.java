package app.push;

import android.content.Context;
import android.provider.Settings;

/** Whether location is on: Android gives the Wi-Fi names only then. */
public class LocationUtil {
    public static boolean isLocationEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }
}
