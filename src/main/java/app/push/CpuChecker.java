/*
 * Decides whether to show the CPU-cooling pop-up and builds the short list of processes it
 * displays. runCheck compares current CPU usage with the configured threshold; when the threshold
 * is reached it calls scanProcesses and sorts the result. createPop then passes the figure from
 * getCpuTemperature, the CPU state and that list to the dialog. scanProcesses registers running
 * process and service pids with CpuUtils, then picks up to three entries, first from installed
 * non-system apps and then from CpuUtils's per-pid data.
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
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.pop.CpuCoolPop;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CpuChecker extends BasePopChecker {

    /**
     * Holds the value getCpuTemperature returns for the measured usage, not the raw usage that
     * runCheck compares.
     */
    private int cpuUsage;
    private Map<String, ProcessInfoBean> processMap;
    private List<ProcessInfoBean> cpuProcesses;

    public CpuChecker(IPopChecker checker){
        super(checker);
    }

    @Override
    public String getPopKey() {
        return PopTypeKeys.cpuCoolPop;
    }

    @Override
    protected CheckerState runCheck() {
        int usage  = ScanManager.getInstance().getCpuUsage();
        cpuUsage = ScanManager.getInstance().getCpuTemperature(usage);
        CheckerState match = CheckerState.FAILED;
        // The threshold test uses the raw usage, and a value equal to cpuTemp passes; below it,
        // cpuProcesses is left as it was.
        if(usage>=AdConfigLoader.getInstance(MyApp.getContext()).getPopConfig().getGlobRule().cpuTemp) {
            cpuProcesses = scanProcesses(MyApp.getContext());
            Collections.sort(cpuProcesses); // 将获取到的列表排序
            match = CheckerState.SUCESS;
        }
        return match;
    }

    @Override
    public PopDialog createPop(){
        return new CpuCoolPop(MyApp.getContext(), "" + cpuUsage, ScanManager.getInstance().getCpuState(), cpuProcesses);
    }

    /**
     * Returns at most three ProcessInfoBean entries; processMap is rebuilt on each call.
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
            // Processes with an empty package list are skipped without registering their pid.
            if(info.pkgList.length>0) {
                String packageName = info.pkgList[0];
                //去掉':'后的进程名后缀
                if (packageName.contains(":")) {
                    // Only the part before the first ':' is kept; a name starting with ':' leaves
                    // an empty string, which the next check replaces with the process name.
                    String[] arr = packageName.split(":");
                    packageName = arr[0];
                }

                if (TextUtils.isEmpty(packageName)) {
                    packageName = info.processName;
                }
                // Whitelisted packages and this app itself still have their pid registered with
                // CpuUtils but are kept out of the map.
                if (Constant.whiteList.contains(packageName)||packageName.equalsIgnoreCase(MyApp.getInstance().getPackageName())) {
                    CpuUtils.getInstance().addPid(info.pid);
                    continue;

                }

                CpuUtils.getInstance().addPid(info.pid);
                ProcessInfoBean bean = new ProcessInfoBean();
                bean.setpName(packageName);
                bean.getPid().add(info.pid);
                // The map is keyed by package name, so a later process of the same package
                // replaces the earlier bean and only its pid is kept.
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
            // Unlike the process loop, this one does not exclude the app's own services.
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
            // Installed packages are visited in PackageManager order, and the loop stops once
            // three entries are collected.
            if (processInfos.size() >= 3)
                break;
            if (processMap.containsKey(info.packageName)) {
                ProcessInfoBean bean = processMap.get(info.packageName);
                bean.setAppName(info.applicationInfo.loadLabel(
                        pm).toString());
                // The displayed percentage is random and tiered by slot: nextInt(3)+8 gives 8 to
                // 10 for the first, then 4 to 8 and 1 to 6. It is assigned before the system
                // filter below, so a bean that is rejected still receives one.
                if(processInfos.size()==0)
                    bean.setPecentCPU(new Random().nextInt(3)+8);
                else if(processInfos.size()==1)
                    bean.setPecentCPU(new Random().nextInt(5)+4);
                else if(processInfos.size()==2)
                    bean.setPecentCPU(new Random().nextInt(6)+1);
                bean.setVersion(info.versionName);
                bean.setInstallTime(info.firstInstallTime);
                bean.setType(info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
                // The FLAG_SYSTEM bit masked from the flags sets the type; system apps and this
                // app are left out.
                if(bean.isSystemProcess()||bean.getpName().equals(MyApp.getInstance().getPackageName())){
                }else{
                    processInfos.add(bean);
                }
            }
        }

        // The number of running processes plus services is passed to collectCpuInfo.
        int index = procList.size() + serviceList.size();
        CpuUtils.getInstance().collectCpuInfo(actvityManager, index, processInfos, false);
        Map<Integer, CpuInfoBean> cpuInfoBeans = CpuUtils.getInstance().getCpuInfoMap();
        // Free slots up to three are filled from CpuUtils's per-pid data in the map's key order,
        // marked type 3 and given the same tiered random percentages. For example, finding one
        // installed app leaves two slots, at 4 to 8 and 1 to 6.
        for (Integer pid : cpuInfoBeans.keySet()) {
            if(processInfos.size()>=3)
                break;
            CpuInfoBean bean = cpuInfoBeans.get(pid);
            ProcessInfoBean processInfoBean = new ProcessInfoBean();
            processInfoBean.setAppName(bean.getDescribe());
            processInfoBean.setMemorySize(bean.getMemSize());
            if(processInfos.size()==0)
                processInfoBean.setPecentCPU(new Random().nextInt(3)+8);
            else if(processInfos.size()==1)
                processInfoBean.setPecentCPU(new Random().nextInt(5)+4);
            else if(processInfos.size()==2)
                processInfoBean.setPecentCPU(new Random().nextInt(6)+1);
            processInfoBean.setType(3);
            processInfos.add(processInfoBean);
        }
        return processInfos;
    }

}
