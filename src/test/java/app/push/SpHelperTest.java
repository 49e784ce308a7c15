/*
 * Checks that several preference helpers share their stores: each value is written through one
 * helper and read back through another, after EarlyInit.init.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpHelperTest {

    @Test
    public void valueWrittenUnderOneStoreNameIsReadUnderAnother() {
        Context context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        AppModePrefs.getInstance().setAppMode(0);
        // The default 2 differs from the written 0, so a pass shows the read found the stored
        // value.
        assertEquals(0, SpHelper.getInt(context, "application_mode_pref", 2));

        SharedPrefsUtil.putLong(context, "APPLOCKER_CONFIG_WHITEBLACK_INTERVAL", 7L);
        assertEquals(7L, PrefsUtils.getLong(context, "APPLOCKER_CONFIG_WHITEBLACK_INTERVAL"));

        StatusStore.getInstance(context).putStatus("app_nf_open_status", "1");
        assertEquals("1", PrefUtils.getString(context, "app_nf_open_status"));
    }
}
