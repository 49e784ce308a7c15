package app.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The white list: apps the user trusts, by package name (with the app name to show). The security
 * scan doesn't flag them and the phone boost doesn't stop them, until they are restored in
 * WhiteListActivity.
 */
public class WhiteListManager {
    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("white_list", Context.MODE_PRIVATE);
    }

    public static void add(String packageName, String appName) {
        prefs().edit().putString(packageName, appName).apply();
    }

    public static void remove(String packageName) {
        prefs().edit().remove(packageName).apply();
    }

    public static Set<String> getWhiteList() {
        return new HashSet<>(prefs().getAll().keySet());
    }

    /** Package name to app name, sorted by package name. */
    public static Map<String, String> getAll() {
        Map<String, String> all = new TreeMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return all;
    }
}
