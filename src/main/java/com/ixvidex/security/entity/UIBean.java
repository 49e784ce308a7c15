package com.ixvidex.security.entity;

/**
 * Models of the navigation drawer.
 */
public class UIBean {

    /**
     * The drawer's items; MainActivity.onclick opens the screen of each.
     */
    public enum NavigateItemType {
        Booster, SCAN, PhoneBooster, Batter, SdScan, Update, APPLOCKER, FeedBack, Setting, Share,
        NOTIFICATION_CLEANER, OneTap, Privacy, CPUCOOL, WIFI, Monitor, ALBUM
    }

    /**
     * One drawer item: what it opens, its icon and its title.
     */
    public static class NavigateItem {
        private NavigateItemType itemId;
        private int iconId;
        private int titleId;

        public NavigateItem(NavigateItemType itemId, int iconId, int titleId) {
            this.itemId = itemId;
            this.iconId = iconId;
            this.titleId = titleId;
        }

        public NavigateItemType getItemId() {
            return itemId;
        }

        public int getIconId() {
            return iconId;
        }

        public int getTitleId() {
            return titleId;
        }
    }
}
