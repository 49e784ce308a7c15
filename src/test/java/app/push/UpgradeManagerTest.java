/*
 * Checks update detection from the served config. managerWithConfig writes a config holding only
 * upgradeConfig, makes the loader read it again and returns the UpgradeManager. Version 5 counts
 * as an update. Its dialog, shown when the home screen is set up, carries the served versionName
 * and content, and once it has shown, the manager no longer asks to show it. Version 1 does not
 * count as an update.
 */
package app.push;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private UpgradeManager managerWithConfig(String upgradeConfig) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        OutputStream out = context.openFileOutput(AdConfigLoader.FILE_NAME, Context.MODE_PRIVATE);
        out.write(("{\"upgradeConfig\":" + upgradeConfig + "}").getBytes("UTF-8"));
        out.close();
        // the app read its config at start: read it again
        AdConfigLoader.onPushConfigChanged(context);
        return UpgradeManager.getInstance(context);
    }

    @Test
    public void newerAvailableVersionIsAnUpdateAndItsDialogShowsOncePerInterval() throws Exception {
        // timeInterval is 3600000 ms, one hour.
        UpgradeManager manager = managerWithConfig("{\"version\":5,\"versionName\":\"5.0\",\"upgradeContent\":\"Faster scans\","
                + "\"isAvailable\":true,\"isUpgradContentAvailable\":true,\"timeInterval\":3600000}");

        assertTrue(manager.hasUpdate());
        assertEquals(5, manager.getNewVersion());
        // the home screen shows the dialog with the served version and content
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title puts "New version " before versionName, so 5.0 becomes "New version 5.0".
        assertEquals("New version 5.0", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Faster scans", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Right after the dialog was shown, within the one-hour interval, the manager does not ask
        // to show it again.
        assertFalse(manager.isNeedShowDialog());
    }

    @Test
    public void installedVersionIsNoUpdate() throws Exception {
        // Only version and isAvailable are given; version 1 does not count as newer.
        assertFalse(managerWithConfig("{\"version\":1,\"isAvailable\":true}").hasUpdate());
    }
}
