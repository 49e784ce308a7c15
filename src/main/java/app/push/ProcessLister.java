/*
 * Takes the unprotected running packages from ProcessKiller and looks each one up in the package
 * manager, keeping their order. A package without an ApplicationInfo is skipped instead of failing
 * the whole list.
 */
package app.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The running apps that are installed, with their labels.
 */
public class ProcessLister {

    public static List<ProcessInfo> listRunningProcesses(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ProcessInfo> list = new ArrayList<>();
        for (String packageName : ProcessKiller.getRunningProcesses(context)) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                // loadLabel falls back to the package name when the app sets no label.
                list.add(new ProcessInfo(packageName, info.loadLabel(pm).toString()));
            } catch (PackageManager.NameNotFoundException e) {
                // not an installed app
            }
        }
        return list;
    }
}
