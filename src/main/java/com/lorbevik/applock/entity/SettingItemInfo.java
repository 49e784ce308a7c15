package com.lorbevik.applock.entity;

import app.push.LockerResources;

/**
 * Both title and content hold string resource ids, not text.
 */
public class SettingItemInfo {

    private int titleId;
    private int contentId;

    public int getContent() {
        return contentId;
    }

    public void setContent(int content) {
        this.contentId = content;
    }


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
     * String resource ids for rows. INTRUDER, INTRUDER_ATTEMPT and INTRUDER_ABLUM share their ids
     * with GroupContent.INTRUDER_SELFIE, INCORRECT_ATTEMPTS and INTRUDER_PHOTOS. Comparing ids
     * cannot tell those pairs apart.
     */
    public static class ItemContent{
        public static final int SCREEN_OFF = LockerResources.StringIds.relock_screen_off;
        public static final int QUITTING = LockerResources.StringIds.relock_quitting;

        public static final int CHANGE_PASSWORD = LockerResources.StringIds.passcode_change_password;
        public static final int CHANGE_PASSWORD_UNLOCK_ALL = LockerResources.StringIds.passcode_unlock_all;
        public static final int INVISIABLE = LockerResources.StringIds.out_locker_path;
        public static final int CHANGE_PASSWORD_PIN = LockerResources.StringIds.passcode_change_password_pin;
        public static final int CHANGE_PASSWORD_PATTERN = LockerResources.StringIds.passcode_change_password_pattern;
        public static final int QUESTION = LockerResources.StringIds.passcode_question;
        public static final int FINGERPRINT = LockerResources.StringIds.passcode_fingerprint;
        public static final int INCORRECT_ATTEMPTS = LockerResources.StringIds.intruder_selfie_incorrect_attempts;
        public static final int INTRUDER_PHOTOS = LockerResources.StringIds.intruder_selfie_intruder_photos;
        public static final int RATE_STARS = LockerResources.StringIds.locker_feedback_rate_stars;
        public static final int FEEDBACK = LockerResources.StringIds.locker_feedback;
        public static final int INTRUDER = LockerResources.StringIds.intruder_selfie;
        public static final int INTRUDER_ATTEMPT = LockerResources.StringIds.intruder_selfie_incorrect_attempts;
        public static final int INTRUDER_ABLUM = LockerResources.StringIds.intruder_selfie_intruder_photos;

    }

}
