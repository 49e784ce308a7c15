package app.push;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.content.Context;

import com.ixvidex.security.entity.CpuInfoBean;
import com.ixvidex.security.entity.ProcessInfoBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpuUtilsTest {
    @Rule
    public TemporaryFolder proc = new TemporaryFolder();

    private void write(String path, String text) throws IOException {
        File file = new File(proc.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    /** user nice system idle iowait: all and busy jiffies of the sample. */
    private void total(long busy, long idle) throws IOException {
        write("stat", "cpu  " + busy + " 0 0 " + idle + " 0\ncpu0 1 2 3 4 5\n");
    }

    private void pid(int pid, String name, long utime, long stime) throws IOException {
        write(pid + "/stat", pid + " (" + name + ") S 1 1 1 0 -1 0 0 0 0 0 " + utime + " " + stime + " 0 0\n");
        write(pid + "/cmdline", name + "\u0000--flag");
        write(pid + "/status", "Name:\t" + name + "\nVmRSS:\t  2048 kB\n");
    }

    @After
    public void realProc() {
        CpuUtils.procDir = "/proc";
    }

    @Test
    public void sharesComeFromTheJiffiesBetweenSamples() throws IOException {
        CpuUtils.procDir = proc.getRoot().getPath();
        CpuUtils cpu = new CpuUtils();
        total(100, 900);
        pid(10, "com.app", 5, 5);
        pid(20, "surfaceflinger", 0, 0);
        assertEquals(0, cpu.readCpuUsage(false).getTotalCpuPercent());
        assertEquals(10, cpu.readCpuUsage(true).getTotalCpuPercent());
        cpu.recordPid(10);
        cpu.getCpuPercent(Arrays.asList(10));
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        cpu.updateProcessInfo(am, 5, new ArrayList<ProcessInfoBean>(), false);

        total(400, 1600);
        pid(10, "com.app", 50, 20);
        pid(20, "surfaceflinger", 100, 0);
        assertEquals(30, cpu.readCpuUsage(false).getTotalCpuPercent());
        assertEquals(6, cpu.getCpuPercent(Arrays.asList(10)));
        cpu.updateProcessInfo(am, 5, new ArrayList<ProcessInfoBean>(), false);
        Map<Integer, CpuInfoBean> others = cpu.getCpuInfoMap();
        assertEquals("[20]", others.keySet().toString());
        assertEquals("surfaceflinger", others.get(20).getDescribe());
        assertEquals(2048, others.get(20).getMemSize());
        assertEquals(10, others.get(20).getCpuPercent());
    }
}
