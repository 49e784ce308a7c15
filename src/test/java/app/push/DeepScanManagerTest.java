package app.push;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.ixvidex.security.mgr.ScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepScanManagerTest {

    @Test
    public void deepScanFindsTheApkFileOnTheSignatureList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EarlyInit.init(context);
        ScanManager.init(context);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        write(new File(dir, "bad.apk"), "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-" + "ANTIVIRUS-TEST-FILE!$H+H*");
        write(new File(dir, "good.apk"), "a clean app");
        final int[] found = {-1};

        DeepScanManager.start(context, new DeepScanManager.DeepScanListener() {
            public void onProgress(int progress, String fileName) {
            }

            public void onFinished(int dangerous, int risky) {
                found[0] = dangerous;
            }
        });
        for (int i = 0; i < 500 && found[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, found[0]);
        assertEquals(new File(dir, "bad.apk").getPath(),
                ScanManager.getInstance().getTrojanApps().values().iterator().next().getFilePath());
        DeepScanManager.finishDeepScan();
        assertEquals(0, ScanManager.getInstance().getTrojanApps().size());
    }

    private static void write(File file, String content) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("US-ASCII"));
        out.close();
    }
}
