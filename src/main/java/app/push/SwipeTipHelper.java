/*
 * Stores whether each of two one-time tips still needs to be shown after smart swipe is turned
 * off. Each tip has its own AppSettings key, and the getter defaults to true, so a tip shows until
 * its setter records false. The Context arguments are not read.
 */
package app.push;

import android.content.Context;

/**
 * One-time flags of the tips shown when smart swipe is turned off.
 */
public class SwipeTipHelper {

    /**
     * A key that has never been written reads as true.
     */
    public static boolean shouldShowCornerDisableTip(Context context) {
        return AppSettings.getInstance().getBoolean("SWIPE_CORNER_DISABLE_TIP", true);
    }

    public static void setShowCornerDisableTip(Context context, boolean show) {
        AppSettings.getInstance().setBoolean("SWIPE_CORNER_DISABLE_TIP", show);
    }

    /**
     * Works like the corner tip, under its own key, so turning off one tip leaves the other as it
     * was.
     */
    public static boolean shouldShowFloatingDisableTip(Context context) {
        return AppSettings.getInstance().getBoolean("SWIPE_FLOATING_DISABLE_TIP", true);
    }

    public static void setShowFloatingDisableTip(Context context, boolean show) {
        AppSettings.getInstance().setBoolean("SWIPE_FLOATING_DISABLE_TIP", show);
    }
}
