/*
 * Static accessors that read and write each smart swipe option in AppSettings under its own SWIPE_
 * key, with a default when the key is unset. Booleans and ints are stored directly. The corner
 * scale is kept as a string and parsed on read, and the exception apps are joined into one
 * comma-separated string. Nothing is cached, so each call reads the store afresh.
 */
package app.push;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Smart swipe settings, stored in AppSettings: on/off, trigger method (corner or floating),
 * corner area scale, corner positions (a SwipeCornerPosition bit mask), SwipeEnableScope and the
 * exception apps (package names).
 */
public class SmartSwipeSetting {
    /**
     * The corner scale bounds are only returned by their getters; setCornerScale stores whatever
     * value it is given.
     */
    private static final double MIN_CORNER_SCALE = 0.5;
    private static final double MAX_CORNER_SCALE = 1.5;

    public static boolean isEnabled() {
        return AppSettings.getInstance().getBoolean("SWIPE_ENABLED", false);
    }

    public static void setEnabled(boolean enabled) {
        AppSettings.getInstance().setBoolean("SWIPE_ENABLED", enabled);
    }

    public static boolean isCornerEnabled() {
        return AppSettings.getInstance().getBoolean("SWIPE_CORNER_ENABLED", true);
    }

    public static void setCornerEnabled(boolean enabled) {
        AppSettings.getInstance().setBoolean("SWIPE_CORNER_ENABLED", enabled);
    }

    public static boolean isFloatingEnabled() {
        return AppSettings.getInstance().getBoolean("SWIPE_FLOATING_ENABLED", false);
    }

    public static void setFloatingEnabled(boolean enabled) {
        AppSettings.getInstance().setBoolean("SWIPE_FLOATING_ENABLED", enabled);
    }

    public static double getCornerScale() {
        // Stored as text: a missing key yields 1.0, and setCornerScale(0.75) writes "0.75", which
        // parses back to 0.75.
        return Double.parseDouble(AppSettings.getInstance().getString("SWIPE_CORNER_SCALE", "1.0"));
    }

    public static void setCornerScale(double scale) {
        AppSettings.getInstance().setString("SWIPE_CORNER_SCALE", String.valueOf(scale));
    }

    public static double getMinCornerScale() {
        return MIN_CORNER_SCALE;
    }

    public static double getMaxCornerScale() {
        return MAX_CORNER_SCALE;
    }

    public static int getCornerPositions() {
        // The default mask is the two bottom corners, their bit values OR-ed together.
        return AppSettings.getInstance().getIntValue("SWIPE_CORNER_POSITIONS",
                SwipeCornerPosition.BOTTOM_LEFT.getValue() | SwipeCornerPosition.BOTTOM_RIGHT.getValue());
    }

    public static void setCornerPositions(int positions) {
        AppSettings.getInstance().setInt("SWIPE_CORNER_POSITIONS", positions);
    }

    public static int getEnableScope() {
        // The default scope is DESKTOP_ONLY's stored value.
        return AppSettings.getInstance().getIntValue("SWIPE_ENABLE_SCOPE", SwipeEnableScope.DESKTOP_ONLY.getValue());
    }

    public static void setEnableScope(int scope) {
        AppSettings.getInstance().setInt("SWIPE_ENABLE_SCOPE", scope);
    }

    public static Set<String> getExceptionApps() {
        // An empty or missing string means no exceptions; otherwise "a.b,c.d" splits into {a.b,
        // c.d}, and the HashSet drops duplicates.
        String apps = AppSettings.getInstance().getString("SWIPE_EXCEPTION_APPS", "");
        return new HashSet<>(TextUtils.isEmpty(apps) ? Arrays.<String>asList() : Arrays.asList(apps.split(",")));
    }

    public static void setExceptionApps(Set<String> packages) {
        // Joins the names in the set's iteration order; a package name containing a comma would
        // come back as two entries on read.
        AppSettings.getInstance().setString("SWIPE_EXCEPTION_APPS", TextUtils.join(",", packages));
    }
}
