/*
 * Keeps app-wide flags, counters and timestamps in a private SharedPreferences file named
 * "settings", behind a lazily created singleton. Every setter writes through apply(). Getters read
 * with a per-key default that applies until something has been stored. Most keys are fixed
 * literals shared by one getter and setter pair, while the Hlg counter methods take the key from
 * the caller. The constructor reads the app context, so getInstance must not run before that
 * context exists.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;


public class AppSettings {
    /**
     * Static, yet assigned only in the private constructor, so every instance method depends on
     * getInstance having created the instance first.
     */
    private static SharedPreferences preferences;
    private static AppSettings instance;

    /**
     * The first call creates the instance and, through the constructor, opens the preferences
     * file; later calls return the same object.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    private AppSettings() {
        // The app context (EarlyInit sets it) must already be available on the first getInstance
        // call. The static preferences field is set here, not at class load.
        preferences = AppContextHolder.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void setBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk asynchronously, so a
        // read straight after this sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * The second parameter is the default returned for an absent key; nothing is stored.
     */
    public String getString(String key, String value) {
        return preferences.getString(key, value);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The boxed default is unboxed for getLong, so passing null throws NullPointerException.
     */
    public Long getLongValue(String key, Long value) {
        return preferences.getLong(key, value);
    }

    public void setCameraPermission(boolean value) {
        // Key literals are stored names. Changing one, even its spelling, leaves values saved
        // under the old name unreadable.
        setBoolean("CAMERRA_PERMISSION", value);
    }

    public boolean isCameraPermission() {
        // Defaults to true when nothing has been saved.
        return preferences.getBoolean("CAMERRA_PERMISSION",true);
    }

    public void setRealTimeProtection(boolean value) {
        // Reports the new state to StatisticsHelper as 1 or 0 before persisting it.
        StatisticsHelper.setRealTimeProtectionState(value ? 1 : 0);
        setBoolean("REAL_TIME_PROTECTION", value);
    }

    public boolean isRealTimeProtection() {
        return preferences.getBoolean("REAL_TIME_PROTECTION", false);
    }

    public boolean isFirstScan() {
        // Stays true until setFirstScan(false) has been stored.
        return preferences.getBoolean("IS_FIRST_SCAN", true);
    }

    public void setFirstScan(boolean value) {
        preferences.edit().putBoolean("IS_FIRST_SCAN", value).apply();
    }

    public long getAppOpenHome() {
        // With no stored value, the default is the current time, so the result equals now until
        // setAppOpenHome has run once.
        return getLongValue("APP_OPEN_HOME", System.currentTimeMillis());
    }

    public void setAppOpenHome() {
        setLong("APP_OPEN_HOME", System.currentTimeMillis());
    }

    public long getAppIconHideOrShowTime() {
        // 0 means no hide or show time has been recorded yet.
        return getLongValue("APP_ICON_HIDE_OR_SHOW_TIME", 0L);
    }

    public void setAppIconHideOrShowTime() {
        setLong("APP_ICON_HIDE_OR_SHOW_TIME", System.currentTimeMillis());
    }

    public boolean isAppIconNewHide() {
        return preferences.getBoolean("APP_ICON_NEW_HIDE", false);
    }

    public void setAppIconNewHide(boolean value) {
        setBoolean("APP_ICON_NEW_HIDE", value);
    }

    public boolean isAppShortcutCreate() {
        return preferences.getBoolean("APP_SHORTCAT_CREATE", false);
    }

    public void setAppShortcutCreate(boolean value) {
        setBoolean("APP_SHORTCAT_CREATE", value);
    }

    public void setBrowsingNeedScan(boolean value) {
        setBoolean("BROWSING_NEED_SCAN", value);
    }

    public boolean isBrowsingNeedScan() {
        // All three scan flags default to true, so each scan stays on until it is turned off.
        return preferences.getBoolean("BROWSING_NEED_SCAN", true);
    }

    public void setSearchNeedScan(boolean value) {
        setBoolean("SEARCH_NEED_SCAN", value);
    }

    public boolean isSearchNeedScan() {
        return preferences.getBoolean("SEARCH_NEED_SCAN", true);
    }

    public void setClipboardNeedScan(boolean value){
        setBoolean("CLIPBOARD_NEED_SCAN", value);
    }

    public boolean isClipboardNeedScan(){
        return preferences.getBoolean("CLIPBOARD_NEED_SCAN", true);
    }

    public String getAppLanguage(Context context) {
        // Returns "AUTO" when no language has been stored.
        return getString("app_language", "AUTO");
    }

    public void setAppLanguage(Context context, String value) {
        setString("app_language", value);
    }


    public int getProblemNums() {
        return getIntValue("PROBLEM_NUMS", 0);
    }

    public void setProblemNums(int value) {
        setInt("PROBLEM_NUMS", value);
    }

    public void setNotificationSuspicious(boolean value){
        setBoolean("NOTIFICATION_SUSPICIOUS", value);
    }

    public boolean isNotificationSuspicious(){
        // The notification toggles in this class default to true when unset.
        return preferences.getBoolean("NOTIFICATION_SUSPICIOUS", true);
    }

    public void setNotificationRecords(boolean value){
        setBoolean("NOTIFICATION_RECORDS", value);
    }

    public boolean isNotificationRecords(){
        return preferences.getBoolean("NOTIFICATION_RECORDS", true);
    }

    public void setNotificationClean(boolean value){
        setBoolean("NOTIFICATION_CLEAN", value);
    }
    public boolean isAppDangerCard() {
        // Unlike the notification toggles, this card flag defaults to false.
        return preferences.getBoolean("APP_DANGER_CARD",false);
    }

    public void setAppDangerCard(boolean value) {
        setBoolean("APP_DANGER_CARD",value);
    }

    public void setAppLockClickState(boolean value) {
        setBoolean("APP_LOCK_CLICK_STATE", value);
    }

    public boolean isNotificationClean(){
        return preferences.getBoolean("NOTIFICATION_CLEAN", true);
    }

    public void setNotificationMemory(boolean value){
        setBoolean("NOTIFICATION_MEMORY", value);
    }

    public boolean isNotificationMemory(){
        return preferences.getBoolean("NOTIFICATION_MEMORY", true);
    }

    public void setNotificationBattery(boolean value){
        setBoolean("NOTIFICATION_BATTERY", value);
    }

    public boolean isNotificationBattery(){
        return preferences.getBoolean("NOTIFICATION_BATTERY", true);
    }

    public void setFastChargerDialogLastShowTime(long value){
        setLong("FAST_CHARGER_DIALOG_LAST_SHOW_TIME", value);
    }

    public long getFastChargerDialogShowIntervalTime(){
        // 0 when no interval has been stored.
        return preferences.getLong("FAST_CHARGER_DIALOG_SHOW_INTERVAL_TIME", 0);
    }

    public void setFastChargerDialogShowIntervalTime(long value){
        setLong("FAST_CHARGER_DIALOG_SHOW_INTERVAL_TIME", value);
    }

    public boolean isStoragePermissionNeedRemind(){
        // Defaults to true, so the reminder applies until it is switched off.
        return preferences.getBoolean("STRORAGE_PERMISSION_NEED_REMIND",true);
    }

    public void setStoragePermissionNeedRemind(boolean value){
        setBoolean("STRORAGE_PERMISSION_NEED_REMIND",value);
    }

    public void setResultApplockOneLastTime(long value){
        setLong("RESULT_APPLOCK_ONE_LAST_TIME",value);
    }

    public void setResultApplockTwoLastTime(long value){
        setLong("RESULT_APPLOCK_TWO_LAST_TIME",value);
    }

    public long getApplockTipDialogLastShowTime(){
        // The tip dialog time, card count and card time below all read 0 when unset.
        return preferences.getLong("APPLOCK_TIP_DIALOG_LAST_SHOW_TIME", 0);
    }

    public void setApplockTipDialogLastShowTime(long value){
        setLong("APPLOCK_TIP_DIALOG_LAST_SHOW_TIME", value);
    }

    public int getApplockCardUnclickCount(){
        return preferences.getInt("APPLOCK_CARD_UNCLICK_COUNT", 0);
    }

    public void setApplockCardUnclickCount(int value){
        setInt("APPLOCK_CARD_UNCLICK_COUNT", value);
    }

    public long getApplockCardLastTime(){
        return preferences.getLong("APPLOCK_CARD_LAST_TIME", 0);
    }

    public void setApplockCardLastTime(long value){
        setLong("APPLOCK_CARD_LAST_TIME", value);
    }

    public long getAppNeedUpdateVersion() {
        return preferences.getLong("APP_NEED_UPDATE_VERSION", 0);
    }

    public void setAppNeedUpdateVersion(long version) {
        setLong("APP_NEED_UPDATE_VERSION", version);
    }

    public String getHlgDate() {
        // null when no date has been stored.
        return preferences.getString("HLG_DATE", null);
    }

    public void setHlgDate(String date) {
        setString("HLG_DATE", date);
    }

    public int getHlgCount(String key) {
        // The key comes from the caller; an absent key counts as 0.
        return preferences.getInt(key, 0);
    }

    public void incrementHlgCount(String key) {
        // Reads the count and stores it plus one. For example, 2 becomes 3, and an absent key
        // becomes 1.
        int v = getHlgCount(key);
        ++v;
        setInt(key, v);
    }

    public void resetHlgCounters() {
        // Resets only these six fixed keys to 0. Counts that incrementHlgCount stored under any
        // other key are left as they are.
        setInt("HLG_BATTERY_TIMES", 0);
        setInt("HLG_BOOST_TIMES", 0);
        setInt("HLG_CLEAN_TIMES", 0);
        setInt("HLG_CPU_TIMES", 0);
        setInt("HLG_SCAN_TIMES", 0);
        setInt("HLG_SECURITY_TIMES", 0);
    }

    /**
     * Integer values for an on/off setting: ON is 1 and OFF is 0. Neither field is final.
     */
    public static class Toggle {
        public static int ON = 1;
        public static int OFF = 0;
    }
}
