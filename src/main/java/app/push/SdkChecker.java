package app.push;

import android.content.Context;
import android.os.Build;

/** Whether the notification cleaner can run here: the listener's notification extras need API 19. */
public class SdkChecker {
    private static final SdkChecker instance = new SdkChecker();

    public static SdkChecker getInstance() {
        return instance;
    }

    public boolean isAvailable(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
