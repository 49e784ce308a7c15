/*
 * Checks the deep scan over apk files in the external Download folder, and the result screen it
 * feeds. Two files holding the text in eicar and one clean file are written. DeepScanManager.start
 * runs until its listener reports, and the dangerous count and ScanManager's trojan list are
 * checked. ScanResultActivity then opens in deep-scan mode, the first card's fix button deletes
 * its file, and finishDeepScan clears what is left.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.MainActivity;
import com.ixvidex.security.activity.ScanResultActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.mgr.ScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepScanManagerTest {

    @Test
    public void deepScanFindsEachInfectedApkFileAndItsCardDeletesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        // ScanManager is set up before the scan because the findings are read back through
        // ScanManager.getInstance().
        ScanManager.init(context);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        String eicar = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-" + "ANTIVIRUS-TEST-FILE!$H+H*";
        write(new File(dir, "bad.apk"), eicar);
        // The two files have the same content yet count separately, so findings are kept per file,
        // not per content.
        write(new File(dir, "bad (1).apk"), eicar);
        write(new File(dir, "good.apk"), "a clean app");
        // An array lets the anonymous listener write the result, and -1 marks the scan as not
        // finished yet.
        final int[] found = {-1};

        DeepScanManager.start(context, new DeepScanManager.DeepScanListener() {
            public void onProgress(int progress, String fileName) {
            }

            public void onFinished(int dangerous, int risky) {
                found[0] = dangerous;
            }
        });
        // Polls up to 500 times, 10 ms apart, draining the main looper so onFinished can run
        // there. found stays -1 on timeout.
        for (int i = 0; i < 500 && found[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, found[0]);
        assertEquals(2, ScanManager.getInstance().getTrojanApps().size());
        LockerEnvironment.getInstance().init(context, context.getPackageName(), 0, 0, 0, "Security",
                MainActivity.class, "http://127.0.0.1:9/", null);
        Intent intent = new Intent(context, ScanResultActivity.class)
                .putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.DEEP_SCAN);
        // visible() lays the list out, so getChildAt(0) returns a card view instead of null.
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(ScanResultActivity.class, intent)
                .setup().visible().get().findViewById(R.id.result_desc);
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString();
        list.getChildAt(0).findViewById(R.id.btn_item_fix).performClick();
        // The card title is used as the file name under Download, so the file must be gone after
        // the fix click.
        assertFalse(new File(dir, first).exists());
        assertEquals(1, ScanManager.getInstance().getTrojanApps().size());
        DeepScanManager.finishDeepScan();
        // Fixing one card drops one trojan entry, and finishDeepScan clears the remaining one.
        assertEquals(0, ScanManager.getInstance().getTrojanApps().size());
    }

    private static void write(File file, String content) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("US-ASCII"));
        out.close();
    }
}
