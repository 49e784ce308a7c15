package com.ixvidex.security.mgr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.push.AppSettings;
import app.push.FakeBrowserProvider;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScanManagerPrivacyTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FakeBrowserProvider.install(Arrays.asList("https://a.example/", "https://b.example/"), "weather");
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "secret"));
        ScanManager.init(context);
        // AppSettings keeps the settings of the first test's application: start with every source on
        AppSettings.getInstance().setBrowsingNeedScan(true);
        AppSettings.getInstance().setClipboardNeedScan(true);
    }

    @Test
    public void sourcesSwitchedOffInPrivacySettingsStayOutOfTheScan() throws Exception {
        AppSettings.getInstance().setBrowsingNeedScan(false);
        AppSettings.getInstance().setClipboardNeedScan(false);

        ScanManagerTest.runScan(new ArrayList<String>());

        ScanManager manager = ScanManager.getInstance();
        assertEquals(0, manager.getBrowsingHistory().size());
        assertEquals(1, manager.getSearchHistory().size());
        assertEquals(0, manager.getClipboardList().size());
    }

    @Test
    public void ignoredHistoryStaysInTheBrowserAndClearedHistoryGoes() throws Exception {
        ScanManagerTest.runScan(new ArrayList<String>());
        ScanManager manager = ScanManager.getInstance();
        assertEquals(2, manager.getBrowsingList().size());

        // The result screen clears the card after either button of the history screens.
        manager.ignoreBrowsingHistory();
        manager.clearBrowsing();
        manager.clearSearchHistory();

        assertEquals(2, FakeBrowserProvider.history.size());
        assertEquals(0, FakeBrowserProvider.searches.size());
        assertEquals(0, manager.getBrowsingList().size());
    }
}
