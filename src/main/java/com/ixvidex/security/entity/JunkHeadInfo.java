/*
 * Groups junk files under one title and icon. Callers change junkInfoList and the files' ticks
 * directly, then call refreshStatus to recompute the total size, the ticked size and the tick
 * status. isOver is a flag that callers set themselves.
 */
package com.ixvidex.security.entity;

import java.util.ArrayList;
import java.util.List;

import app.push.JunkInfo;

/**
 * One junk group (cache, logs, APKs, ...): its files, their total, the ticked part, and whether
 * the group's scan is over. refreshStatus recomputes the sums after the files or ticks change.
 */
public class JunkHeadInfo {
    public enum ChooseStatus {
        ALL, NONE, SELECTED
    }

    /**
     * Public and changed directly by callers. getTotal, getmChoosedSize and chooseStatus stay
     * stale until refreshStatus runs.
     */
    public List<JunkInfo> junkInfoList = new ArrayList<>();
    private String title;
    private int imgId;
    private long total;
    private long mChoosedSize;
    private boolean isOver;
    private ChooseStatus status = ChooseStatus.NONE;

    public JunkHeadInfo(String title, int imgId) {
        this.title = title;
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public int getImgId() {
        return imgId;
    }

    public long getTotal() {
        return total;
    }

    public long getmChoosedSize() {
        return mChoosedSize;
    }

    public boolean getIsOver() {
        return isOver;
    }

    public void setIsOver(boolean isOver) {
        this.isOver = isOver;
    }

    public ChooseStatus chooseStatus() {
        return status;
    }

    /**
     * Example: files of 10, 20 and 30 bytes with only the 20 ticked give a total of 60, a chosen
     * size of 20 and SELECTED. Zero ticks are tested first, so an empty list gives NONE, not ALL.
     */
    public void refreshStatus() {
        long sum = 0;
        long choosed = 0;
        int checkedCount = 0;
        for (JunkInfo info : junkInfoList) {
            sum += info.getSize();
            if (info.isChecked()) {
                choosed += info.getSize();
                checkedCount++;
            }
        }
        total = sum;
        mChoosedSize = choosed;
        if (checkedCount == 0) {
            status = ChooseStatus.NONE;
        } else if (checkedCount == junkInfoList.size()) {
            status = ChooseStatus.ALL;
        } else {
            status = ChooseStatus.SELECTED;
        }
    }
}
