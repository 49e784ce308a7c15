/*
 * Singleton that returns an installed app's icon as a Bitmap; getIcon and loadIcon give the same
 * result, taken through AppUtils.loadIcon from the shared icon cache or the package manager.
 */
package app.push;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

/**
 * App icons as bitmaps, through the shared icon cache.
 */
public class AppIconLoader {
    private static AppIconLoader instance;

    public static synchronized AppIconLoader getInstance() {
        if (instance == null) {
            instance = new AppIconLoader();
        }
        return instance;
    }

    public Bitmap loadIcon(ApplicationInfo app) {
        return DrawableUtils.toBitmap(AppUtils.loadIcon(AppContextHolder.getContext(), app.packageName));
    }

    public Bitmap getIcon(ApplicationInfo app) {
        return loadIcon(app);
    }
}
