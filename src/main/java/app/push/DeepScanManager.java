package app.push;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.dr.avl.entity.info.AppInfo;
import com.ixvidex.security.mgr.ScanManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The deep scan: the APK files on storage, through the same virus engine as the security scan.
 * It runs on its own background queue; its findings go to ScanManager (as the TROJAN_FILE and
 * PRIVACY cards of the result screen) and the listener hears about it on the main thread.
 */
public class DeepScanManager {

    public interface DeepScanListener {
        void onProgress(int progress, String fileName);

        void onFinished(int dangerous, int risky);
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /** Counts scans; a scan whose number is no longer current was stopped. */
    private static int sScanId;

    public static void start(final Context context, final DeepScanListener listener) {
        final int id = ++sScanId;
        SerialQueue.get("deep scan").post(new Runnable() {
            @Override
            public void run() {
                List<File> apks = new ArrayList<>();
                findApks(Environment.getExternalStorageDirectory(), apks);
                final String[] current = new String[1];
                AppScanner.getInstance().scanFiles(apks, new AppScanner.ScanCallback() {
                    @Override
                    public void onProgress(final int progress) {
                        final String fileName = current[0];
                        post(id, new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress, fileName);
                            }
                        });
                    }

                    @Override
                    public void onScanning(String currAppName, String icon, String pkgName) {
                        current[0] = currAppName;
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onScanFinished(final List<AppInfo> dangerous, final List<AppInfo> risky) {
                        post(id, new Runnable() {
                            @Override
                            public void run() {
                                ScanManager.getInstance().setDeepScanResult(dangerous, risky);
                                listener.onFinished(dangerous.size(), risky.size());
                            }
                        });
                    }
                });
            }
        });
    }

    /** Stops the running scan; its listener hears nothing more. */
    public static void stop() {
        sScanId++;
        AppScanner.getInstance().cancel();
    }

    /** All the deep scan's cards are handled: its findings are dropped. */
    public static void finishDeepScan() {
        stop();
        ScanManager.getInstance().clearResults();
    }

    private static void post(final int id, final Runnable runnable) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id == sScanId) {
                    runnable.run();
                }
            }
        });
    }

    private static void findApks(File dir, List<File> apks) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findApks(file, apks);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                apks.add(file);
            }
        }
    }
}
