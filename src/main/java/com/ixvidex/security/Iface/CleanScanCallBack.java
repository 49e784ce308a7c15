package com.ixvidex.security.Iface;

/**
 * Progress of a junk scan (CleanSpaceManager). onScanFileChange may arrive on the scan thread;
 * onRefresh and onAllFinish arrive on the main thread.
 */
public interface CleanScanCallBack {
    void onScanStart();

    void onScanFileChange(String path);

    void onRefresh();

    void onAllFinish();
}
