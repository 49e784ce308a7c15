package app.push;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp to pixel conversion without a Context, from the display's metrics.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(metrics(), dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * The width that content may use whatever the orientation: no wider than the screen's short
     * side.
     */
    public static int getUsableWidth(int screenWidth) {
        return Math.min(screenWidth, metrics().heightPixels);
    }
}
