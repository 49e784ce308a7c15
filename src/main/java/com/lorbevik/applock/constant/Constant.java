package com.lorbevik.applock.constant;

public class Constant {
    /**
     * The extra that tells AppLockerActivity what to open once the password is entered. The home
     * screen's album item writes it under the name KEY_OPEN_TARGET, so both names are one key.
     */
    public static final String EXTRA_INTENT_TYPE = "locker_intent_type";
    public static final String KEY_OPEN_TARGET = EXTRA_INTENT_TYPE;
    public static final int INTENT_TYPE_ALBUM = 1;
    public static final int OPEN_TARGET_ALBUM = INTENT_TYPE_ALBUM;

    public static final String EXTRA_POP_TYPE = "locker_pop_type";
    public static final int POP_LOCK_TYPE = 1;

    public static final String EXTRA_FROM_CODE = "locker_from_code";

    /**
     * Package name of the locked app that LockActivity stands in front of.
     */
    public static final String EXTRA_LOCK_PACKAGE = "locker_package";

    /**
     * "WIFI" or "BLUE_TEETH" when LockActivity guards a Wi-Fi or Bluetooth switch, with the state
     * it was turned to.
     */
    public static final String EXTRA_LOCK_TOGGLE = "locker_toggle";
    public static final String EXTRA_TOGGLE_ON = "locker_toggle_on";

    public static boolean pendingResult = false;

    /**
     * Ordinals are the pager index in SetPwdActivity: pattern 0, PIN 1.
     */
    public enum LOCK_TYPE {
        PATTERN, PIN
    }

    /**
     * FROME_NORAML must stay first: a SetPwdActivity started without TYPE_FROM reads 0.
     */
    public enum SET_PWD_FROM {
        FROME_NORAML, FROM_SETTING, FROM_INNER_RESET, FROM_OUT_RESET
    }
}
