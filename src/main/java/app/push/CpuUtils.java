package app.push;

import android.app.ActivityManager;
import android.os.Debug;
import android.text.TextUtils;

import com.ixvidex.security.entity.CpuInfoBean;
import com.ixvidex.security.entity.ProcessInfoBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * CPU sampling from /proc: the total use (/proc/stat) and each pid's share (/proc/PID/stat)
 * since the previous sample. The pids of listed apps are recorded; the other running processes
 * make up the CPU-info map.
 */
public class CpuUtils {
    private static CpuUtils instance;
    static String procDir = "/proc";

    private final Set<Integer> recordedPids = new HashSet<>();
    /** pid -> {its CPU time, all CPU time} at its previous sample */
    private final Map<Integer, long[]> lastPidTimes = new HashMap<>();
    private final Map<Integer, CpuInfoBean> cpuInfoMap = new LinkedHashMap<>();
    private long[] lastTotal;

    public static synchronized CpuUtils getInstance() {
        if (instance == null) {
            instance = new CpuUtils();
        }
        return instance;
    }

    /** The total CPU use. */
    public static class CpuUsage {
        private final int totalCpuPercent;

        CpuUsage(int totalCpuPercent) {
            this.totalCpuPercent = totalCpuPercent;
        }

        public int getTotalCpuPercent() {
            return totalCpuPercent;
        }
    }

    /** Use since the previous call (0 on the first), or since boot. */
    public synchronized CpuUsage readCpuUsage(boolean sinceBoot) {
        long[] now = readTotal();
        long[] from = sinceBoot || lastTotal == null ? new long[]{0, 0} : lastTotal;
        if (now != null) {
            lastTotal = now;
        }
        if (now == null || (!sinceBoot && from[0] == 0)) {
            return new CpuUsage(0);
        }
        return new CpuUsage(percent(now[1] - from[1], now[0] - from[0]));
    }

    public static int getTotalCpuPercent(boolean sinceBoot) {
        return new CpuUtils().readCpuUsage(sinceBoot).getTotalCpuPercent();
    }

    public synchronized void recordPid(int pid) {
        recordedPids.add(pid);
    }

    public void addPid(int pid) {
        recordPid(pid);
    }

    /** The share of the CPU that these pids used since the previous sample of them. */
    public synchronized int getCpuPercent(List<Integer> pids) {
        long[] total = readTotal();
        if (total == null) {
            return 0;
        }
        long used = 0;
        long span = 0;
        for (Integer pid : pids) {
            long[] sample = samplePid(pid, total[0]);
            used += sample[0];
            span = Math.max(span, sample[1]);
        }
        return percent(used, span);
    }

    /**
     * Fills each bean's memory (KB, from ActivityManager) and rebuilds the CPU-info map from the
     * running processes that were not recorded (all of them when withRecorded), at most count.
     */
    public synchronized void updateProcessInfo(ActivityManager am, int count, List<ProcessInfoBean> beans, boolean withRecorded) {
        for (ProcessInfoBean bean : beans) {
            int[] pids = new int[bean.getPid().size()];
            for (int i = 0; i < pids.length; i++) {
                pids[i] = bean.getPid().get(i);
            }
            long memory = 0;
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pids);
            if (infos != null) {
                for (Debug.MemoryInfo info : infos) {
                    memory += info.getTotalPss();
                }
            }
            bean.setMemorySize(memory);
        }
        cpuInfoMap.clear();
        long[] total = readTotal();
        File[] dirs = new File(procDir).listFiles();
        if (total == null || dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (cpuInfoMap.size() >= count) {
                break;
            }
            if (!TextUtils.isDigitsOnly(dir.getName())) {
                continue;
            }
            int pid = Integer.parseInt(dir.getName());
            if (!withRecorded && recordedPids.contains(pid)) {
                continue;
            }
            String name = readLine(new File(dir, "cmdline"));
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            long[] sample = samplePid(pid, total[0]);
            cpuInfoMap.put(pid, new CpuInfoBean(name.split("\u0000")[0], readRssKb(dir), percent(sample[0], sample[1])));
        }
    }

    public void collectCpuInfo(ActivityManager am, int count, List<ProcessInfoBean> beans, boolean withRecorded) {
        updateProcessInfo(am, count, beans, withRecorded);
    }

    public synchronized Map<Integer, CpuInfoBean> getCpuInfoMap() {
        return new LinkedHashMap<>(cpuInfoMap);
    }

    /** {the pid's CPU time, all CPU time} since its previous sample ({0, 0} on the first). */
    private long[] samplePid(int pid, long all) {
        String stat = readLine(new File(procDir + "/" + pid + "/stat"));
        if (stat == null || stat.lastIndexOf(')') < 0) {
            return new long[]{0, 0};
        }
        // fields after "(name)": state is field 3, utime and stime are fields 14 and 15
        String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
        long time = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        long[] last = lastPidTimes.put(pid, new long[]{time, all});
        return last == null ? new long[]{0, 0} : new long[]{Math.max(0, time - last[0]), all - last[1]};
    }

    /** {all jiffies, busy jiffies} from the first line of /proc/stat, or null. */
    private static long[] readTotal() {
        String line = readLine(new File(procDir + "/stat"));
        if (line == null || !line.startsWith("cpu ")) {
            return null;
        }
        String[] parts = line.substring(4).trim().split("\\s+");
        long all = 0;
        for (String part : parts) {
            all += Long.parseLong(part);
        }
        long idle = Long.parseLong(parts[3]) + (parts.length > 4 ? Long.parseLong(parts[4]) : 0);
        return new long[]{all, all - idle};
    }

    private static long readRssKb(File dir) {
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(dir, "status")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmRSS:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (Exception e) {
            // process gone or not readable
        }
        return 0;
    }

    private static String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }

    private static int percent(long part, long whole) {
        return whole <= 0 ? 0 : (int) Math.min(100, part * 100 / whole);
    }
}
