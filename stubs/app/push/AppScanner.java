package app.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dr.avl.DALConstants;
import com.dr.avl.entity.info.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the outside antivirus SDK's scanner. It computes each verdict from the app it is
 * given: the MD5 digest of the APK file is looked up in the signature list read from
 * assets/avl/signatures.txt (dangerous), and the app's requested permissions are checked against
 * the list's privacy permissions (risky). Scans run on the calling thread, callbacks included.
 */
public class AppScanner {

    public interface ScanCallback {
        void onProgress(int progress);

        void onScanning(String currAppName, String icon, String pkgName);

        void onStart();

        void onScanFinished(List<AppInfo> dangerous, List<AppInfo> risky);
    }

    private static final String SIGNATURES = "avl/signatures.txt";
    private static AppScanner instance;

    private Context context;
    private final Map<String, String> signatures = new HashMap<>();
    private final Set<String> privacyPermissions = new HashSet<>();
    private volatile boolean canceled;

    public static synchronized AppScanner getInstance() {
        if (instance == null) {
            instance = new AppScanner();
        }
        return instance;
    }

    /** Loads the signature list; needed once before the first scan. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        signatures.clear();
        privacyPermissions.clear();
        try {
            InputStream in = this.context.getAssets().open(SIGNATURES);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(",");
                if (parts.length == 3 && parts[0].equals("md5")) {
                    signatures.put(parts[1].toLowerCase(), parts[2]);
                } else if (parts.length == 2 && parts[0].equals("permission")) {
                    privacyPermissions.add(parts[1]);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops the scan that is running; it reports what it found so far. */
    public void cancel() {
        canceled = true;
    }

    public void scanPackage(String packageName, ScanCallback callback) {
        List<PackageInfo> packages = new ArrayList<>();
        try {
            packages.add(context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS));
        } catch (PackageManager.NameNotFoundException e) {
        }
        scanPackages(packages, callback);
    }

    /** Scans every installed app that is neither a system app nor this app. */
    public void scanInstalledApps(ScanCallback callback) {
        List<PackageInfo> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            ApplicationInfo app = info.applicationInfo;
            if (info.packageName.equals(context.getPackageName())
                    || (app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                continue;
            }
            packages.add(info);
        }
        scanPackages(packages, callback);
    }

    /** Scans APK files (e.g. downloads on storage). */
    public void scanFiles(List<File> apks, ScanCallback callback) {
        canceled = false;
        callback.onStart();
        List<AppInfo> dangerous = new ArrayList<>();
        List<AppInfo> risky = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < apks.size() && !canceled; i++) {
            File file = apks.get(i);
            PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_PERMISSIONS);
            AppInfo app = check(info, file, file.getName());
            callback.onScanning(app.getAppName(), null, app.getPackageName());
            collect(app, dangerous, risky);
            callback.onProgress((i + 1) * 100 / apks.size());
        }
        callback.onScanFinished(dangerous, risky);
    }

    private void scanPackages(List<PackageInfo> packages, ScanCallback callback) {
        canceled = false;
        callback.onStart();
        List<AppInfo> dangerous = new ArrayList<>();
        List<AppInfo> risky = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < packages.size() && !canceled; i++) {
            PackageInfo info = packages.get(i);
            String label = info.packageName;
            File apk = null;
            if (info.applicationInfo != null) {
                label = String.valueOf(info.applicationInfo.loadLabel(pm));
                if (info.applicationInfo.sourceDir != null) {
                    apk = new File(info.applicationInfo.sourceDir);
                }
            }
            callback.onScanning(label, null, info.packageName);
            collect(check(info, apk, label), dangerous, risky);
            callback.onProgress((i + 1) * 100 / packages.size());
        }
        callback.onScanFinished(dangerous, risky);
    }

    private void collect(AppInfo app, List<AppInfo> dangerous, List<AppInfo> risky) {
        if (app.getType() == DALConstants.d.a) {
            dangerous.add(app);
        } else if (app.getType() == DALConstants.d.b) {
            risky.add(app);
        }
    }

    private AppInfo check(PackageInfo info, File apk, String label) {
        AppInfo app = new AppInfo();
        app.setAppName(label);
        app.setPackageName(info != null ? info.packageName : label);
        if (apk != null && apk.isFile()) {
            app.setFilePath(apk.getPath());
            app.setAppSize("" + apk.length());
            app.setMd5(md5(apk));
        } else {
            app.setAppSize("0");
        }
        String virus = app.getMd5() == null ? null : signatures.get(app.getMd5());
        if (virus != null) {
            app.setVirusName(virus);
            app.setType(DALConstants.d.a);
        } else if (info != null && info.requestedPermissions != null) {
            for (String permission : info.requestedPermissions) {
                if (privacyPermissions.contains(permission)) {
                    app.setType(DALConstants.d.b);
                    break;
                }
            }
        }
        return app;
    }

    private static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            in.close();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
