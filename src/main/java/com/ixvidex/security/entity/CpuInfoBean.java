package com.ixvidex.security.entity;

/**
 * A running process that belongs to no listed app: its name, memory (KB) and CPU %.
 */
public class CpuInfoBean {
    private String describe;
    private long memSize;
    private int cpuPercent;

    public CpuInfoBean(String describe, long memSize, int cpuPercent) {
        this.describe = describe;
        this.memSize = memSize;
        this.cpuPercent = cpuPercent;
    }

    public String getDescribe() {
        return describe;
    }

    public long getMemSize() {
        return memSize;
    }

    public int getCpuPercent() {
        return cpuPercent;
    }
}
