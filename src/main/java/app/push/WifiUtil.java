/*
 * Helpers that normalise and validate SSID strings and WifiInfo objects.
 */
package app.push;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.ixvidex.security.constant.Constant;

/** SSID helpers. */
public class WifiUtil {
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /** Drops the quotes Android puts around a UTF-8 SSID. */
    public static String formatSsid(String ssid) {
        // The length check keeps a lone quote unchanged: "\"" starts and ends with a quote but has
        // length 1. A quoted name like "\"home\"" becomes home.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isSameSsid(String a, String b) {
        // Only a is validated, but b must format to the same valid string, so b is then valid too.
        // A null b formats to null and never matches.
        return isValidSsid(a) && formatSsid(a).equals(formatSsid(b));
    }

    public static boolean isValidSsid(String ssid) {
        String s = formatSsid(ssid);
        // Rejects empty values, the "<unknown ssid>" placeholder and "0x", all checked after the
        // quotes are removed.
        return !TextUtils.isEmpty(s) && !UNKNOWN_SSID.equals(s) && !"0x".equals(s);
    }

    public static boolean isValidWifiInfo(WifiInfo wifiInfo) {
        // A WifiInfo counts as valid only with a real network id and a usable SSID.
        return wifiInfo != null && wifiInfo.getNetworkId() != Constant.WiFiConstants.INVALID_NETWORK_ID
                && isValidSsid(wifiInfo.getSSID());
    }
}
