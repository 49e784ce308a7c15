package com.ixvidex.security.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the process monitor: a package with its pids, CPU % and memory (KB). Type is 0 for a
 * user app, 1 for a system app and 3 for a process that is not an app. Sorted by CPU, highest
 * first.
 */
public class ProcessInfoBean implements Comparable<ProcessInfoBean> {
    private String pName;
    private List<Integer> pid = new ArrayList<>();
    private String appName;
    private int pecentCPU;
    private String version;
    private long installTime;
    private int type;
    private long memorySize;

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public List<Integer> getPid() {
        return pid;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getPecentCPU() {
        return pecentCPU;
    }

    public void setPecentCPU(int pecentCPU) {
        this.pecentCPU = pecentCPU;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSystemProcess() {
        return type != 0;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    @Override
    public int compareTo(ProcessInfoBean another) {
        return another.pecentCPU - pecentCPU;
    }
}
