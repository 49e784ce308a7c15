/*
 * Starts the privacy cleanup screen and logs the entry point it came from under the one_tap event.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.ixvidex.security.activity.PrivacyCleanupActivity;
import com.ixvidex.security.constant.Constant;

/**
 * The one-tap job: the one-tap privacy cleanup, started from the given entry.
 */
public class OneTapManager {
    private static final OneTapManager instance = new OneTapManager();

    public static OneTapManager getInstance() {
        return instance;
    }

    public void start(Context context, String entry) {
        Intent intent = new Intent(context, PrivacyCleanupActivity.class);
        // Lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The source extra is always the sidebar, whatever entry is passed; entry only reaches the
        // event log.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
        context.startActivity(intent);
        EventLogger.getInstance().logEvent("one_tap", entry);
    }
}
