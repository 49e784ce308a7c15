/*
 * Robolectric tests of where AdConfigLoader takes its config from: the bundled asset, a partial
 * file in internal storage merged over defaults, and a file served by a local ConfigServer. Each
 * test calls onPushConfigChanged first and then reads through getInstance. The server address
 * comes from a system property, which tearDown restores after each test.
 */
package app.push;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import configserver.ConfigServer;
import dr.security.drlibrary.LibConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The property's value before the tests change it, kept so tearDown can put it back.
     */
    private final String server = System.getProperty(AdConfigLoader.SERVER_PROPERTY);

    @After
    public void tearDown() {
        // Restores the address the remote test overwrote; System.setProperty rejects null, so the
        // property must be set when the test instance is built.
        System.setProperty(AdConfigLoader.SERVER_PROPERTY, server);
    }

    @Test
    public void assetConfigReachesReaders() {
        AdConfigLoader.onPushConfigChanged(context);
        AdConfigLoader loader = AdConfigLoader.getInstance(context);
        // Values expected from the bundled asset when no internal file or server address is in
        // play.
        assertEquals(10, loader.getPopConfig().getRule("POP_LOW_POWER").getPercent());
        assertEquals(35, loader.getPushConfig().globRule.battery);
    }

    @Test
    public void partialSectionKeepsDefaultsAndInternalFileWins() throws Exception {
        // Writes a config with only some keys in each section into the file the loader reads from
        // internal storage.
        FileOutputStream out = context.openFileOutput(AdConfigLoader.FILE_NAME, Context.MODE_PRIVATE);
        out.write(("{\"pop\":{\"globRule\":{\"battery\":20}},\"oneTap\":{\"OneTapVersion\":2},"
                + "\"interval\":{\"reopen_time\":5},\"consts\":{\"report_sample_rate\":7}}").getBytes("UTF-8"));
        out.close();
        AdConfigLoader.onPushConfigChanged(context);
        PopConfig.PopGlobRule rule = AdConfigLoader.getInstance(context).getPopConfig().getGlobRule();
        // battery comes from the file, while enable and oneDayMaxNum, absent from it, keep their
        // defaults true and 3.
        assertEquals(20, rule.battery);
        assertTrue(rule.enable);
        assertEquals(3, rule.oneDayMaxNum);
        CloudConfig config = AdConfigLoader.getInstance(context).getConfig();
        // OneTapVersion 2 in the file enables oneTap; autoClose and usageInterval, not in the
        // file, keep 7000 ms and 24 hours (86,400,000 ms).
        assertTrue(config.getOneTap().isEnable());
        assertEquals(7000, config.interval.autoClose);
        assertEquals(24 * 3600 * 1000, (int) config.consts.getUsageInterval());
    }

    @Test
    public void remoteConfigFromServerIsUsedKeptAndAnnounced() throws Exception {
        // A temporary directory served by ConfigServer whose cloud_config.json sets only
        // multiInterval.
        File dir = Files.createTempDirectory("cfg").toFile();
        Files.write(new File(dir, "cloud_config.json").toPath(),
                "{\"pop\":{\"globRule\":{\"multiInterval\":30}}}".getBytes("UTF-8"));
        ConfigServer server = new ConfigServer(dir);
        try {
            System.setProperty(AdConfigLoader.SERVER_PROPERTY, server.getUrl());
            AdConfigLoader.onPushConfigChanged(context);
            AdConfigLoader.getInstance(context).loadConfig();
        } finally {
            // Stopped in finally so a failed load does not leave the server running; the checks
            // below read what the load left behind.
            server.stop();
        }
        // After the load the fetched value is in use, the config is saved to the internal file,
        // and the first broadcast sent is the app config change action.
        assertEquals(30, AdConfigLoader.getInstance(context).getPopConfig().getGlobRule().multiInterval);
        assertTrue(new File(context.getFilesDir(), AdConfigLoader.FILE_NAME).exists());
        assertEquals(LibConstants.ActionConstants.appConfigChangeAction,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
