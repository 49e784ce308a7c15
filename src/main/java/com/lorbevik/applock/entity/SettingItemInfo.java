/*
 * Describes one settings row as a pair of string resource ids, a title line and a content line.
 * ItemContent names the ids the rows use.
 */
package com.lorbevik.applock.entity;

import com.ixvidex.security.R;

public class SettingItemInfo {

    /**
     * String resource id for the row's title, returned by getTitle.
     */
    private int titleId;
    /**
     * String resource id for the second line. getContent and setContent return and take this id,
     * not text.
     */
    private int contentId;

    public int getContent() {
        return contentId;
    }

    public void setContent(int content) {
        this.contentId = content;
    }


    /**
     * Arguments are given in order: title first, then content.
     */
    public SettingItemInfo(int title,int content){
        this.titleId = title;
        this.contentId = content;
    }

    public int getTitle() {
        return titleId;
    }

    public void setTitle(int title) {
        this.titleId = title;
    }

    /**
     * String resource ids for rows. INTRUDER, INTRUDER_ATTEMPT and INTRUDER_ALBUM share their ids
     * with GroupContent.INTRUDER_SELFIE, INCORRECT_ATTEMPTS and INTRUDER_PHOTOS. Comparing ids
     * cannot tell those pairs apart.
     */
    public static class ItemContent{
        public static final int SCREEN_OFF = R.string.relock_screen_off;
        public static final int QUITTING = R.string.relock_quitting;

        public static final int CHANGE_PASSWORD = R.string.passcode_change_password;
        public static final int CHANGE_PASSWORD_UNLOCK_ALL = R.string.passcode_unlock_all;
        public static final int INVISIABLE = R.string.out_locker_path;
        public static final int CHANGE_PASSWORD_PIN = R.string.passcode_change_password_pin;
        public static final int CHANGE_PASSWORD_PATTERN = R.string.passcode_change_password_pattern;
        public static final int QUESTION = R.string.passcode_question;
        public static final int FINGERPRINT = R.string.passcode_fingerprint;
        public static final int INCORRECT_ATTEMPTS = R.string.intruder_selfie_incorrect_attempts;
        public static final int INTRUDER_PHOTOS = R.string.intruder_selfie_intruder_photos;
        public static final int RATE_STARS = R.string.locker_feedback_rate_stars;
        public static final int FEEDBACK = R.string.locker_feedback;
        public static final int INTRUDER = R.string.intruder_selfie;
        public static final int INTRUDER_ATTEMPT = R.string.intruder_selfie_incorrect_attempts;
        public static final int INTRUDER_ALBUM = R.string.intruder_selfie_intruder_photos;

    }

}
