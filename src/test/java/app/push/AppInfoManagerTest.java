/*
 * Checks how AppInfoManager sorts installed apps into suggested, locked and unlocked lists.
 * LockerEnvironment is set up with this app's package first. Five packages are then installed with
 * the helper from AppLockerActivityTest and the map from getAllApps is checked. Locking one entry
 * is expected to take it out of the suggested list and put it in the locked list, while the lock
 * service state stays off.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.ixvidex.security.R;
import com.lorbevik.applock.activity.AppLockerActivityTest;
import com.lorbevik.applock.entity.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppInfoManagerTest {

    @Test
    public void appsSplitIntoSuggestedLockedAndInstalledByTheShippedListAndTheLockSet() {
        Application app = RuntimeEnvironment.getApplication();
        LockerEnvironment.getInstance().init(app, app.getPackageName(), 0, R.drawable.lock_state_true, 0,
                "Security", AppInfoManagerTest.class, null, null);
        AppLockerActivityTest.install("com.whatsapp", "WhatsApp");
        AppLockerActivityTest.install("com.android.chrome", "Chrome");
        AppLockerActivityTest.install("org.example.notes", "Notes");
        AppLockerActivityTest.install("com.android.dialer", "Phone");
        AppLockerActivityTest.install(app.getPackageName(), "Security");

        Map<String, AppInfo> all = AppInfoManager.getInstance().getAllApps();
        // Three of the five installed packages are kept in the map, and the dialer is one of those
        // left out.
        assertEquals(3, all.size());
        assertFalse(all.containsKey("com.android.dialer"));
        assertEquals("Communication", all.get("com.whatsapp").getAppType());
        AppInfoManager.getInstance().lockApp(all.get("com.whatsapp"));

        List<AppInfo> suggested = AppInfoManager.getInstance().getSuggestedApps();
        // After com.whatsapp is locked, only com.android.chrome is still suggested. The notes
        // package, never suggested, is the first unlocked entry.
        assertEquals(1, suggested.size());
        assertEquals("com.android.chrome", suggested.get(0).getPkgName());
        assertEquals("com.whatsapp", AppInfoManager.getInstance().getLockedApps().get(0).getPkgName());
        assertEquals("org.example.notes", AppInfoManager.getInstance().getUnlockedApps().get(0).getPkgName());
        // The test expects the lock service state to still be false after lockApp.
        assertFalse(LockServiceManager.getInstance().getState());
    }
}
