package app.push;

import android.content.Context;

/**
 * Start-up of the main process: the app's own context takes the language the user chose, so
 * texts built outside a screen (pops, notifications) are in it too.
 */
public class AppBootstrap {
    public static void run(Context context) {
        LanguageHelper.applyLanguage(context);
    }
}
