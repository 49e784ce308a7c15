/*
 * Decides whether to show the memory-cleaning pop-up and builds the list of up to three processes
 * it displays. runCheck takes a memory-use percentage, computing one from total and available
 * memory when none is tracked. When that reaches the configured maximum, it calls scanProcesses
 * and sorts the result for createPop. scanProcesses follows the same steps as the CPU checker's
 * scan but assigns no CPU percentages: it registers running pids with CpuUtils, prefers installed
 * non-system apps, then fills from CpuUtils's per-pid data.
 */
package app.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.CpuInfoBean;
import com.ixvidex.security.entity.ProcessInfoBean;
import com.ixvidex.security.pop.CleanMemoryPop;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryChecker extends BasePopChecker {

    /**
     * Compared as a percentage against maxMemory; a tracked value of zero or below triggers the
     * fallback computation.
     */
    private float memoryPercent = 0;
    private Map<String, ProcessInfoBean> processMap;
    private List<ProcessInfoBean> processes;

    public MemoryChecker(IPopChecker checker){
        super(checker);
    }

    @Override
    public String getPopKey() {
        return BasePopChecker.PopTypeKeys.memoryCleanPop;
    }

    @Override
    protected BasePopChecker.CheckerState runCheck() {
        memoryPercent = PageTracker.getInstance().getMemoryPercent();
        if(memoryPercent<=0) {
            long totolMmoey = MemoryInfoUtil.getTotalMemory();
            long avail = MemoryInfoUtil.getAvailMemory(MyApp.getInstance());
            // Used share of total memory, truncated to an integer; total 4096 and available 1024
            // give 3072 * 100 / 4096 = 75.
            memoryPercent = (int) ((totolMmoey - avail) * 100.0F / totolMmoey);
        }

        BasePopChecker.CheckerState match = BasePopChecker.CheckerState.FAILED;

        // A value equal to maxMemory passes; below it the check fails and processes is left
        // unchanged.
        if(memoryPercent>=AdConfigLoader.getInstance(MyApp.getContext()).getPopConfig().getGlobRule().maxMemory) {
            processes = scanProcesses(MyApp.getContext());
            Collections.sort(processes); // 将获取到的列表排序
            match = BasePopChecker.CheckerState.SUCESS;
        }
        return match;
    }

    @Override
    public PopDialog createPop(){
        return new CleanMemoryPop(MyApp.getContext(), processes);
    }

    /**
     * Returns at most three entries; processMap is rebuilt on every call, and every pid seen,
     * excluded or not, is handed to CpuUtils.
     */
    private List scanProcesses(Context context) {
        processMap = new HashMap<>();
        List<ProcessInfoBean> processInfos = new ArrayList<>();

        ActivityManager actvityManager = (ActivityManager) context
                .getSystemService( context.ACTIVITY_SERVICE );
        List<ActivityManager.RunningAppProcessInfo>  procList = actvityManager.getRunningAppProcesses();
        List<ActivityManager.RunningServiceInfo> serviceList = actvityManager.getRunningServices(500);

        for (int i = 0; i < procList.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = procList.get(i);
            // Processes without package names are ignored; a name whose part before ':' is empty
            // falls back to the process name.
            if(info.pkgList.length>0) {
                String packageName = info.pkgList[0];
                //去掉':'后的进程名后缀
                if (packageName.contains(":")) {
                    String[] arr = packageName.split(":");
                    packageName = arr[0];
                }

                if (TextUtils.isEmpty(packageName)) {
                    packageName = info.processName;
                }
                // Whitelisted packages and this app are kept out of the map after their pid is
                // registered.
                if (Constant.whiteList.contains(packageName)||packageName.equalsIgnoreCase(MyApp.getInstance().getPackageName())) {
                    CpuUtils.getInstance().addPid(info.pid);
                    continue;
                }
                CpuUtils.getInstance().addPid(info.pid);
                ProcessInfoBean bean = new ProcessInfoBean();
                bean.setpName(packageName);
                bean.getPid().add(info.pid);
                // The map is keyed by package name, so a later process or service of the same
                // package replaces the earlier bean.
                processMap.put(bean.getpName(), bean);
            }
        }

        for(int i= 0;i<serviceList.size();i++){
            ActivityManager.RunningServiceInfo info = serviceList.get(i);
            String packageName = info.service.getPackageName();
            //去掉':'后的进程名后缀
            if (packageName.contains(":")) {
                String[] arr = packageName.split(":");
                packageName = arr[0];
            }


            // Services are checked only against the whitelist; this app's own services reach the
            // map but are dropped in the installed-package pass.
            if (Constant.whiteList.contains(packageName)) {
                CpuUtils.getInstance().addPid(info.pid);
                continue;
            }
            CpuUtils.getInstance().addPid(info.pid);
            ProcessInfoBean bean = new ProcessInfoBean();
            bean.setpName(packageName);
            bean.getPid().add(info.pid);
            processMap.put(bean.getpName(), bean);
        }

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        for (PackageInfo info : installedPackages) {
            // Stops after three entries, visiting installed packages in PackageManager order.
            if (processInfos.size() >= 3)
                break;
            if (processMap.containsKey(info.packageName)) {
                ProcessInfoBean bean = processMap.get(info.packageName);
                bean.setAppName(info.applicationInfo.loadLabel(
                        pm).toString());
                bean.setVersion(info.versionName);
                bean.setInstallTime(info.firstInstallTime);
                // The FLAG_SYSTEM bit sets the type, and system apps are left out of the list.
                bean.setType(info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
                if(bean.isSystemProcess()||bean.getpName().equals(MyApp.getInstance().getPackageName())){
                }else{
                    processInfos.add(bean);
                }
            }
        }

        int index = procList.size()+serviceList.size();
        CpuUtils.getInstance().collectCpuInfo(actvityManager, index, processInfos, false);
        Map<Integer, CpuInfoBean> cpuInfoBeans = CpuUtils.getInstance().getCpuInfoMap();
        // Free slots are filled in the CPU map's key order with type 3 entries carrying CpuUtils's
        // description and memory size; finding two installed apps, for example, leaves one slot.
        for (Integer pid : cpuInfoBeans.keySet()) {
            if(processInfos.size()>=3)
                break;
            CpuInfoBean bean = cpuInfoBeans.get(pid);
            ProcessInfoBean processInfoBean = new ProcessInfoBean();
            processInfoBean.setAppName(bean.getDescribe());
            processInfoBean.setMemorySize(bean.getMemSize());
            processInfoBean.setType(3);
            processInfos.add(processInfoBean);
        }

        return processInfos;
    }

}
