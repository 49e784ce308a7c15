package app.push;

import android.content.Context;

/**
 * Per-process setup that must run before anything else in Application.onCreate.
 */
public class EarlyInit {

    public static void init(Context context) {
        AppContextHolder.setContext(context);
    }
}
