/*
 * Singleton over the CALL_END_ENABLED flag in AppSettings, which is on by default. The switch is
 * always reported visible, and each read or write goes straight to AppSettings with no cached
 * copy.
 */
package app.push;

/**
 * The call end switch of the settings screen, stored in AppSettings.
 */
public class CallEndSetting {
    private static CallEndSetting instance;

    public static synchronized CallEndSetting getInstance() {
        if (instance == null) {
            instance = new CallEndSetting();
        }
        return instance;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isEnabled() {
        return AppSettings.getInstance().getBoolean("CALL_END_ENABLED", true);
    }

    public void setEnabled(boolean enabled) {
        AppSettings.getInstance().setBoolean("CALL_END_ENABLED", enabled);
    }
}
