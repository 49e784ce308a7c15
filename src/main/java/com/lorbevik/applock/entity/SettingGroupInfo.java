package com.lorbevik.applock.entity;

import java.util.List;

import app.push.LockerResources;

/**
 * A settings section: a title given as a string resource id plus its rows.
 */
public class SettingGroupInfo {

    /**
     * Holds a string resource id, such as one from GroupContent, not display text.
     */
    private int groupNameId;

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

    /**
     * String resource ids used as section titles.
     */
    public static class GroupContent{
        public static final int RECLOK_MODE = LockerResources.StringIds.relock_mode;
        public static final int PASS_CODE = LockerResources.StringIds.passcode;
        public static final int INTRUDER_SELFIE = LockerResources.StringIds.intruder_selfie;
        public static final int FEED_BACK = LockerResources.StringIds.dw_fb;
    }

}
