package com.dr.avl.Iface;

import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity;

import java.util.Map;

/**
 * Stand-in for the outside antivirus SDK (com.dr.avl): the stage callbacks of a security scan.
 */
public interface IProcessStateChange {
    enum StageType {
        START_VIRUSES, START_PRIVACY, START_JUNK
    }

    void onStageChange(StageType stage);

    /** Overall progress, 0 to 100. */
    void onProgress(float progress);

    /** Keys are the APK digests (MD5). */
    void onVirusScanFinished(Map<String, AppInfo> dangerousApps, Map<String, AppInfo> riskyApps, long totalSize);

    void onPrivacyScanFinished(int privacyCount);

    void onJunkScanFinished(long garbageSize);

    void onScanItem(String packageName);

    void onVirusFound();

    void onSecurityLevelChange(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel newLevel);
}
