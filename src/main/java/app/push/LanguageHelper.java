package app.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ixvidex.security.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Applies the language stored by the language picker ("AUTO" or a name of R.array.language, whose
 * locale is the same row of R.array.language_code) to the app's resources.
 */
public class LanguageHelper {

    public static void applyLanguage(Context context) {
        Resources res = context.getResources();
        Locale locale = getLocale(context);
        Locale.setDefault(locale);
        update(res, locale);
        update(context.getApplicationContext().getResources(), locale);
    }

    /**
     * Restarts the UI from the launcher screen, in the language now applied.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    static Locale getLocale(Context context) {
        String language = AppSettings.getInstance().getAppLanguage(context);
        int index = Arrays.asList(context.getResources().getStringArray(R.array.language)).indexOf(language);
        if ("AUTO".equals(language) || index <= 0) {
            return Resources.getSystem().getConfiguration().locale;
        }
        return new Locale(context.getResources().getStringArray(R.array.language_code)[index]);
    }

    private static void update(Resources res, Locale locale) {
        Configuration config = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        config.setLocale(locale);
        res.updateConfiguration(config, metrics);
    }
}
