/*
 * Robolectric shadow of ActivityManager that appends each package name to a static list before the
 * parent shadow handles the call. Nothing here clears that list, so tests reading it must clear it
 * themselves.
 */
package app.push;

import android.app.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** Test shadow that records every package stopped with killBackgroundProcesses. */
@Implements(ActivityManager.class)
public class KilledPackages extends ShadowActivityManager {
    public static final List<String> killed = new ArrayList<>();

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        killed.add(packageName);
        super.killBackgroundProcesses(packageName);
    }
}
