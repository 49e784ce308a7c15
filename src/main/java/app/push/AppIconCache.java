package app.push;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * The app icons loaded so far, by package name, shared by every screen.
 */
public class AppIconCache {
    private static final int MAX_ICONS = 200;
    private static AppIconCache instance;

    private final LruCache<String, Drawable> cache = new LruCache<>(MAX_ICONS);

    public static synchronized AppIconCache getInstance() {
        if (instance == null) {
            instance = new AppIconCache();
        }
        return instance;
    }

    public LruCache<String, Drawable> getCache() {
        return cache;
    }
}
