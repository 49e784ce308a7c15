/*
 * Groups setting rows under a heading. The heading is a string resource id, and GroupContent names
 * the ids used as headings.
 */
package com.lorbevik.applock.entity;

import java.util.List;

import com.ixvidex.security.R;

public class SettingGroupInfo {

    /**
     * A string resource id, not text. getGroupName returns this id.
     */
    private int groupNameId;

    /**
     * Held by reference, and setItems replaces it.
     */
    private List<SettingItemInfo> items;

    public SettingGroupInfo(int groupName,List<SettingItemInfo> items){
        this.groupNameId = groupName;
        this.items = items;
    }



    public List<SettingItemInfo> getItems() {
        return items;
    }


    public int getGroupName() {
        return groupNameId;
    }

    public void setGroupName(int groupName) {
        this.groupNameId = groupName;
    }

    public void setItems(List<SettingItemInfo> items) {
        this.items = items;
    }

    public static class GroupContent{
        public static final int RELOCK_MODE = R.string.relock_mode;
        public static final int PASS_CODE = R.string.passcode;
        public static final int INTRUDER_SELFIE = R.string.intruder_selfie;
        public static final int FEED_BACK = R.string.dw_fb;
    }

}
