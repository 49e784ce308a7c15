/*
 * Lazily created singleton that caches an integer app mode read once from shared preferences under
 * one key, defaulting to 2. setAppMode writes the preference first and then the cached value,
 * while getAppMode returns only the cache.
 */
package app.push;

public class AppModePrefs {
    private static AppModePrefs instance = null;

    private int appMode = 2;

    private AppModePrefs() {
        appMode = SpHelper.getInt(AppContextHolder.getContext(), "application_mode_pref", 2);
    }

    public synchronized static AppModePrefs getInstance() {
        if(instance == null) {
            instance = new AppModePrefs();
        }
        return instance;
    }

    public int getAppMode() {
        return appMode;
    }

    public void setAppMode(int appMode) {
        SpHelper.putInt(AppContextHolder.getContext(), "application_mode_pref", appMode);
        this.appMode = appMode;
    }
}
