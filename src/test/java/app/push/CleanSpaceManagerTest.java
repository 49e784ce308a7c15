/*
 * Checks CleanSpaceManager's junk scan end to end on a mounted external storage. The junk helper
 * lays out cache, log, apk, tmp, thumbnail and photo files. The scan starts with a callback that
 * ignores every event, and awaitScan polls until isScanning turns false. The test then checks the
 * five groups, their totals, the unchosen apk and the cleanable size.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.ixvidex.security.Iface.CleanScanCallBack;
import com.ixvidex.security.entity.JunkHeadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanSpaceManagerTest {
    /**
     * Creates the parent folders and a zero-filled file of size bytes, so each file's length is
     * exactly the figure the totals add up.
     */
    public static File junk(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), draining the main looper each round so
     * results posted there arrive. On timeout it returns quietly and leaves the asserts to fail.
     */
    public static void awaitScan(CleanSpaceManager manager) throws InterruptedException {
        for (int i = 0; i < 500 && manager.isScanning(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scanSortsFilesIntoGroupsAndKeepsApksOfUninstalledApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        junk(context.getCacheDir(), "img.cache", 100);
        junk(new File(sd, "Android/data/com.game/cache"), "c.bin", 50);
        junk(new File(sd, "logs"), "a.log", 20);
        junk(new File(sd, "Download"), "old.apk", 300);
        junk(sd, "x.tmp", 7);
        junk(new File(sd, "DCIM/.thumbnails"), "t.jpg", 9);
        // The 1000-byte photo outside .thumbnails appears in no total below, so ordinary media is
        // not counted as junk.
        junk(new File(sd, "DCIM"), "photo.jpg", 1000);

        CleanSpaceManager manager = new CleanSpaceManager();
        assertTrue(manager.hasJunk());
        manager.startScan(context, new CleanScanCallBack() {
            public void onScanStart() {
            }

            public void onScanFileChange(String path) {
            }

            public void onRefresh() {
            }

            public void onAllFinish() {
            }
        });
        // startScan returns while work is still going, so isScanning is true here and the result
        // must be awaited.
        assertTrue(manager.isScanning());
        awaitScan(manager);

        List<JunkHeadInfo> groups = manager.getJunkHeadList();
        assertEquals(5, groups.size());
        // Group totals in order: 150 is the app cache 100 plus the game cache 50, then log 20, apk
        // 300, tmp 7 and thumbnails 9.
        long[] totals = {150, 20, 300, 7, 9};
        for (int i = 0; i < 5; i++) {
            assertEquals(totals[i], groups.get(i).getTotal());
            assertTrue(groups.get(i).getIsOver());
        }
        // The apk belongs to no installed app yet is not suggested for cleaning, so its group's
        // choose status is NONE.
        assertFalse(groups.get(2).junkInfoList.get(0).isSuggestClean());
        assertEquals(JunkHeadInfo.ChooseStatus.NONE, groups.get(2).chooseStatus());
        // 186 = 150 + 20 + 7 + 9, every group except the unchosen apk group's 300.
        assertEquals(186, manager.getCleanableSize());
        assertTrue(manager.hasJunk());
    }
}
