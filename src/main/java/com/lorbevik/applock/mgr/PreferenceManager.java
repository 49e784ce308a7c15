package com.lorbevik.applock.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevik.applock.constant.Constant;

import java.util.HashSet;
import java.util.Set;

import app.push.LockerEnvironment;

/**
 * The app locker's stored settings: password and lock mode, guide flags, security question,
 * switches, intruder photo settings and the locked packages.
 */
public class PreferenceManager {
    private static final String FILE = "app_locker";
    private static PreferenceManager instance;

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return LockerEnvironment.getInstance().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private boolean get(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    private void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * One flag under the names setPasswordDone and LockerEnvironment.setPasswordCreated.
     */
    public boolean isPasswordSet() {
        return get("password_set", false);
    }

    public void setPasswordDone(boolean done) {
        put("password_set", done);
    }

    public int getLockMode() {
        return sp().getInt("lock_mode", Constant.LOCK_TYPE.PATTERN.ordinal());
    }

    /**
     * Saves the password for a mode and makes that mode the one asked for.
     */
    public void setPassword(int mode, String password) {
        sp().edit().putInt("lock_mode", mode).putString("password", password).apply();
    }

    public boolean checkPassword(String password) {
        return password != null && password.equals(sp().getString("password", null));
    }

    public boolean isGuideFinished() {
        return get("guide_finished", false);
    }

    public void setGuideFinished(boolean finished) {
        put("guide_finished", finished);
    }

    public boolean isLockSuccessShown() {
        return get("lock_success_shown", false);
    }

    public void setLockSuccessShown(boolean shown) {
        put("lock_success_shown", shown);
    }

    public boolean isSecurityQuestionSet() {
        return sp().getString("question_answer", null) != null;
    }

    public void setSecurityQuestion(String question, String answer) {
        sp().edit().putString("question", question).putString("question_answer", answer.trim()).apply();
    }

    public String getSecurityQuestion() {
        return sp().getString("question", null);
    }

    public boolean checkSecurityAnswer(String answer) {
        return answer != null && answer.trim().equalsIgnoreCase(sp().getString("question_answer", null));
    }

    public boolean isRecentLocked() {
        return get("recent_locked", false);
    }

    public void setRecentLocked(boolean locked) {
        put("recent_locked", locked);
    }

    public boolean isBluetoothLocked() {
        return get("bluetooth_locked", false);
    }

    public void setBluetoothLocked(boolean locked) {
        put("bluetooth_locked", locked);
    }

    public boolean isWifiLocked() {
        return get("wifi_locked", false);
    }

    public void setWifiLocked(boolean locked) {
        put("wifi_locked", locked);
    }

    public boolean isUninstallLocked() {
        return get("uninstall_locked", false);
    }

    public void setUninstallLocked(boolean locked) {
        put("uninstall_locked", locked);
    }

    public void setSwitchDialogShown(boolean shown) {
        put("switch_dialog_shown", shown);
    }

    /**
     * One flag under two names: false once a permission was refused with no rationale to show.
     */
    public boolean canRequestPermission() {
        return get("can_request_permission", true);
    }

    public void setCanRequestPermission(boolean can) {
        put("can_request_permission", can);
    }

    public boolean canRequestPermissions() {
        return canRequestPermission();
    }

    public void setCanRequestPermissions(boolean can) {
        setCanRequestPermission(can);
    }

    public boolean isAppLockEnabled() {
        return isPasswordSet();
    }

    /**
     * The intruder selfie setting: a wrong password takes a photo into the album.
     */
    public boolean isAlbumLockEnabled() {
        return get("intruder_selfie", false);
    }

    public void setAlbumLockEnabled(boolean enabled) {
        put("intruder_selfie", enabled);
    }

    /**
     * Wrong attempts in a row before the intruder photo is taken.
     */
    public int getIntruderAttempts() {
        return sp().getInt("intruder_attempts", 1);
    }

    public void setIntruderAttempts(int attempts) {
        sp().edit().putInt("intruder_attempts", attempts).apply();
    }

    /**
     * Relock on screen off keeps an unlocked app open until the screen goes off; otherwise it is
     * locked again as soon as the user leaves it.
     */
    public boolean isRelockOnScreenOff() {
        return get("relock_screen_off", false);
    }

    public void setRelockOnScreenOff(boolean screenOff) {
        put("relock_screen_off", screenOff);
    }

    public Set<String> getLockedPackages() {
        return new HashSet<>(sp().getStringSet("locked_packages", new HashSet<String>()));
    }

    public void setLockedPackages(Set<String> packages) {
        sp().edit().putStringSet("locked_packages", packages).apply();
    }
}
