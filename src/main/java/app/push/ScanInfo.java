/*
 * Collects one scan's results through setters only. The class has no getters, so nothing in it
 * reads the fields back. Counts are ints, the garbage size is a long, and the duration, mode and
 * first-scan flag are strings.
 */
package app.push;

import java.util.List;

/**
 * What one security scan found, reported as JSON when it ends.
 */
public class ScanInfo {
    private int virusCount;
    private int riskyAppCount;
    /**
     * Names and packages of the risky apps; each list reference is stored as given, so later
     * changes made by the caller through that list show through here.
     */
    private List<String> riskyAppNames;
    private List<String> riskyAppPackages;
    /**
     * MD5 digests and package names of the detected viruses, kept as passed in.
     */
    private List<String> virusMd5List;
    private List<String> virusPackages;
    private int riskCount;
    private int garbageCount;
    private int optimizableCount;
    /**
     * The total garbage size is a long, while garbageCount is the number of items.
     */
    private long garbageSize;
    /**
     * Duration, mode and first-scan flag are stored as strings, with no parsing or checking.
     */
    private String scanDuration;
    private String scanMode;
    private String firstScanFlag;

    /**
     * Each setter only assigns; none checks its value, so a negative count or a null list is kept
     * as passed.
     */
    public void setVirusCount(int virusCount) {
        this.virusCount = virusCount;
    }

    public void setRiskyAppCount(int riskyAppCount) {
        this.riskyAppCount = riskyAppCount;
    }

    public void setRiskyAppNames(List<String> riskyAppNames) {
        this.riskyAppNames = riskyAppNames;
    }

    public void setRiskyAppPackages(List<String> riskyAppPackages) {
        this.riskyAppPackages = riskyAppPackages;
    }

    public void setVirusMd5List(List<String> virusMd5List) {
        this.virusMd5List = virusMd5List;
    }

    public void setVirusPackages(List<String> virusPackages) {
        this.virusPackages = virusPackages;
    }

    public void setRiskCount(int riskCount) {
        this.riskCount = riskCount;
    }

    public void setGarbageCount(int garbageCount) {
        this.garbageCount = garbageCount;
    }

    public void setOptimizableCount(int optimizableCount) {
        this.optimizableCount = optimizableCount;
    }

    public void setGarbageSize(long garbageSize) {
        this.garbageSize = garbageSize;
    }

    public void setScanDuration(String scanDuration) {
        this.scanDuration = scanDuration;
    }

    public void setScanMode(String scanMode) {
        this.scanMode = scanMode;
    }

    public void setFirstScanFlag(String firstScanFlag) {
        this.firstScanFlag = firstScanFlag;
    }
}
