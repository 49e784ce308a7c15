/*
 * Wraps the system WifiManager to read the current connection info.
 */
package app.push;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Reads the current Wi-Fi connection. */
public class WifiHelper {
    private final WifiManager wifiManager;

    public WifiHelper(Context context) {
        // The manager is taken from the application context, not the caller's context.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getWifiInfo() {
        // Returns null when no WifiManager could be obtained.
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }
}
