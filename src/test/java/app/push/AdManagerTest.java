/*
 * Checks that the ad settings AdManager reports come from a config file written to app-private
 * storage. The test writes the JSON and tells AdConfigLoader the config changed. It then builds a
 * manager, calls loadConfig before init, and reads the native-ad limit, the two ad ids, the
 * native-ad switch and one per-slot switch.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void nativeAdSwitchesAndIdsComeFromTheConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        // The JSON goes under the file name AdConfigLoader exposes. onPushConfigChanged is called
        // only after close, so the file is complete before the loader is told.
        FileOutputStream out = context.openFileOutput(AdConfigLoader.FILE_NAME, Context.MODE_PRIVATE);
        out.write(("{\"adConfig\":{\"nativeAd\":{\"isAvailable\":true,\"topLimit\":1,\"isFirstTimeShow\":true,"
                + "\"positionInScan\":\"scan_ids\",\"positionInElse\":\"other_ids\"},"
                + "\"adpage\":[{\"slot\":\"start_page\",\"isAvailable\":false}]}}").getBytes("UTF-8"));
        out.close();
        AdConfigLoader.onPushConfigChanged(context);

        AdManager manager = new AdManager();
        // loadConfig runs before init, the order this test uses to get the written values into the
        // getters below.
        manager.loadConfig();
        manager.init();
        assertEquals(1, manager.getShowLimit());
        assertEquals("scan_ids", manager.getPrimaryAdId());
        assertEquals("other_ids", manager.getSecondaryAdId());
        assertTrue(manager.shouldShowNativeAd("result_page"));
        // the config turned the start page's slot off
        assertFalse(manager.isAdAvailable("start_page"));
    }
}
