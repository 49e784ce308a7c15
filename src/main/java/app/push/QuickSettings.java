package app.push;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The auto clean, fast charge and Wi-Fi check switches of the settings screen, stored in
 * AppSettings, and the gift tip of the home screen.
 */
public class QuickSettings {
    private static QuickSettings instance;

    public static synchronized QuickSettings getInstance() {
        if (instance == null) {
            instance = new QuickSettings();
        }
        return instance;
    }

    public boolean isAutoCleanVisible() {
        return true;
    }

    public boolean isAutoCleanEnabled() {
        return AppSettings.getInstance().getBoolean("AUTO_CLEAN_ENABLED", true);
    }

    public void setAutoCleanEnabled(boolean enabled) {
        AppSettings.getInstance().setBoolean("AUTO_CLEAN_ENABLED", enabled);
    }

    public boolean isFastChargeVisible() {
        return true;
    }

    public boolean isFastChargeEnabled() {
        return AppSettings.getInstance().getBoolean("FAST_CHARGE_ENABLED", true);
    }

    public void setFastChargeEnabled(boolean enabled) {
        AppSettings.getInstance().setBoolean("FAST_CHARGE_ENABLED", enabled);
    }

    public boolean isWifiCheckVisible() {
        return true;
    }

    public boolean isWifiCheckEnabled() {
        return AppSettings.getInstance().getBoolean("WIFI_CHECK_ENABLED", true);
    }

    public void setWifiCheckEnabled(boolean enabled) {
        AppSettings.getInstance().setBoolean("WIFI_CHECK_ENABLED", enabled);
    }

    /**
     * Shows the string resource named key as a toast on the given colour, long when durationMs
     * exceeds the short toast's two seconds.
     */
    public void showGiftTip(String key, int colorRes, long durationMs) {
        Context context = AppContextHolder.getContext();
        TextView text = new TextView(context);
        text.setText(context.getResources().getIdentifier(key, "string", context.getPackageName()));
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(context.getResources().getColor(colorRes));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, padding * 4);
        toast.setDuration(durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
