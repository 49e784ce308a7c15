package app.push;

import android.content.Context;

/**
 * The application context for code that has none at hand. EarlyInit sets it first thing in
 * every process.
 */
public class AppContextHolder {
    private static Context context;

    static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
