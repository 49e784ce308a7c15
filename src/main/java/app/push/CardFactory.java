/*
 * Static builders for the card models the card lists show. The Context-taking builders read title,
 * description and button strings from the caller's resources and pair them with a fixed icon and
 * type. The String-taking home builders read their strings through createHomeGeneralCard from
 * AppContextHolder's context instead. The summary builders fold a StatisticResult into virus,
 * privacy, junk and problem totals, and the ad builders wrap the given string, and optionally an
 * AdObject, in an ad card model. Each call returns a new instance and nothing is cached.
 */
package app.push;

import android.content.Context;

import com.ixvidex.security.R;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.view.card.model.BaseCardData;
import com.ixvidex.security.view.card.model.CommonCardData;
import com.ixvidex.security.view.card.model.GeneralCardData;
import com.ixvidex.security.view.card.model.HomeGeneralCardData;
import com.lorbevik.applock.entity.AppInfo;

import java.util.List;

public class CardFactory {

    /**
     * Needs no Context: the card carries only the process type.
     */
    public static ProcessCardData createProcessCard(AppEntity.ProcessType processType) {
        return new ProcessCardData(processType);
    }

    /**
     * Returns a CommonCardData rather than AppLockCardData; it shows a fixed protection prompt and
     * carries no app list.
     */
    public static BaseCardData createAppLockCard(Context context) {
        CommonCardData card = new CommonCardData();
        card.setDesc(context.getResources().getString(R.string.card_applock_desc_one));
        card.setTitle(context.getResources().getString(R.string.card_applock_title_one));
        card.setButtonText(context.getResources().getString(R.string.card_applock_open_one));
        card.setIconRes(R.drawable.card_lock_icon);
        card.setBackgroundRes(R.drawable.card_privacy_bg);
        card.setCommonType(CommonCardData.CommonCardType.PROTECTION);
        return card;
    }

    /**
     * context is not read; the list is handed to AppLockCardData unchanged.
     */
    public static BaseCardData createAppLockListCard(Context context, List<AppInfo> applocks) {
        return new AppLockCardData(applocks);
    }

    /**
     * The last GeneralCardData argument is a size; cards without one pass -1, and only
     * createJunkCard passes a real value.
     */
    public static GeneralCardData createBatteryCard(Context context) {
        String titleString = context.getResources().getString(R.string.card_power_title);
        String descString = context.getResources().getString(R.string.card_power_desc);
        String doString = context.getResources().getString(R.string.card_power_open);
        return new GeneralCardData(titleString, descString, doString, R.drawable.icon_battery_finish, GeneralCardData.GeneralCardType.BATTERY, -1);
    }

    /**
     * Unlike the other general cards, junkSize goes into the size slot in place of -1; it is not
     * checked, so 0 or a negative size passes through as given.
     */
    public static GeneralCardData createJunkCard(Context context, long junkSize) {
        String titleString = context.getResources().getString(R.string.card_junk_title);
        String descString = context.getResources().getString(R.string.card_junk_desc);
        String doString = context.getResources().getString(R.string.card_junk_open);
        return new GeneralCardData(titleString, descString, doString, R.drawable.icon_junk_finish, GeneralCardData.GeneralCardType.CLEAN, junkSize);
    }

    public static GeneralCardData createWifiCard(Context context) {
        String titleString = context.getResources().getString(R.string.card_wifi_title);
        String descString = context.getResources().getString(R.string.card_wifi_desc);
        String doString = context.getResources().getString(R.string.card_wifi_open);
        return new GeneralCardData(titleString, descString, doString, R.drawable.icon_wifi_finish, GeneralCardData.GeneralCardType.WIFI, -1);
    }

    public static GeneralCardData createScanCard(Context context) {
        String titleString = context.getResources().getString(R.string.card_scan_title);
        String descString = context.getResources().getString(R.string.card_scan_desc);
        String doString = context.getResources().getString(R.string.card_scan_open);
        return new GeneralCardData(titleString, descString, doString, R.drawable.icon_scan_menu, GeneralCardData.GeneralCardType.SCAN, -1);
    }

    public static GeneralCardData createBoosterCard(Context context) {
        String titleString = context.getResources().getString(R.string.card_booster_title);
        String descString = context.getResources().getString(R.string.card_booster_desc);
        String doString = context.getResources().getString(R.string.card_booster_open);
        return new GeneralCardData(titleString, descString, doString, R.drawable.icon_speed_finish, GeneralCardData.GeneralCardType.PHONEBOOSTER, -1);
    }

    public static GeneralCardData createCpuCoolingCard(Context context) {
        String titleString = context.getResources().getString(R.string.menu_text_cpu_card);
        String descString = context.getResources().getString(R.string.card_cpu_cooling_desc);
        String doString = context.getResources().getString(R.string.card_cpu_cooling_check);
        return new GeneralCardData(titleString, descString, doString, R.drawable.icon_cpu_menu, GeneralCardData.GeneralCardType.CPUCOOLING, -1);
    }

    /**
     * Same strings and icon as the String overload further down, but builds a GeneralCardData
     * instead of a HomeGeneralCardData.
     */
    public static GeneralCardData createNotificationCleanerCard(Context context) {
        String titleString = context.getResources().getString(R.string.guide_activity_top_bar_text);
        String descString = context.getResources().getString(R.string.guide_activity_animation_tips);
        String doString = context.getResources().getString(R.string.clean_button_clean);
        return new GeneralCardData(titleString, descString, doString, R.drawable.icon_notification_finish, GeneralCardData.GeneralCardType.NOTIFICATION_CLEANER, -1);
    }

    public static ShareCardData createStatisticSummaryCard(AppEntity.StatisticResult sr) {
        // Uninstalled and ignored viruses are both counted, e.g. 2 uninstalled plus 1 ignored
        // gives virusNum 3.
        int virusNum = sr.uninstallVirusNum + sr.ignoreVirusNum;
        // The privacy total sums four counters, e.g. resolveRiskNum 1, browserHistoryNum 4,
        // searchHistoryNum 2 and clipboard 1 give 8.
        int priviDetailNum = sr.resolveRiskNum + sr.browserHistoryNum + sr.searchHistoryNum + sr.clipboard;
        int problem_num = sr.fondProblemNum;
        long junk_size = sr.junkSize;
        return new ShareCardData(virusNum, priviDetailNum, junk_size, problem_num);
    }

    /**
     * The small, big, image and small-icon ad builders all produce the same AdCardData with only
     * the content set; none sets viewType, so the returned objects cannot be told apart by which
     * builder made them.
     */
    public static AdCardData createSmallAdCard(String result) {
        AdCardData small_ad_card_data = new AdCardData();
        small_ad_card_data.setData(result);
        return small_ad_card_data;
    }

    public static AdCardData createBigAdCard(String result) {
        AdCardData big_ad_card_data = new AdCardData();
        big_ad_card_data.setData(result);
        return big_ad_card_data;
    }

    public static AdCardData createImageAdCard(String result) {
        AdCardData image_ad_card_data = new AdCardData();
        image_ad_card_data.setData(result);
        return image_ad_card_data;
    }

    /**
     * Leaves content unset, so getContent returns null.
     */
    public static AdCardData createDefaultAdCard() {
        return new AdCardData();
    }

    public static BlankCardData createBlankCard() {
        return new BlankCardData();
    }

    public static AdCardData createSmallAdIconCard(String result) {
        AdCardData small_ad_icon_card_data = new AdCardData();
        small_ad_icon_card_data.setData(result);
        return small_ad_icon_card_data;
    }

    /**
     * The string goes to setData as the card's content and obj is attached as its ad object.
     */
    public static AdObjectCardData createAdObjectCard(String result, AdObject obj) {
        AdObjectCardData big_ad_card_data_new = new AdObjectCardData();
        big_ad_card_data_new.setData(result);
        big_ad_card_data_new.setAdObject(obj);
        return big_ad_card_data_new;
    }

    /**
     * The result page's ad card: an ad object card under the placement it was loaded for.
     */
    public static AdObjectCardData createResultAdCard(String placementId, AdObject obj) {
        return createAdObjectCard(placementId, obj);
    }

    /**
     * Home cards. Their strings are read from the application context; result is not parsed.
     */
    public static FunctionCardData createFunctionCard() {
        return new FunctionCardData();
    }

    /**
     * Shares string and icon resources with createBatteryCard(Context) but returns a
     * HomeGeneralCardData, which has no size value.
     */
    public static HomeGeneralCardData createBatteryCard(String result) {
        return createHomeGeneralCard(R.string.card_power_title, R.string.card_power_desc, R.string.card_power_open, R.drawable.icon_battery_finish, HomeGeneralCardData.GeneralCardType.BATTERY);
    }

    public static HomeGeneralCardData createDeepScanCard(String result) {
        return createHomeGeneralCard(R.string.card_deep_scan_title, R.string.card_deep_scan_desc, R.string.card_deep_scan_open, R.drawable.icon_scan_menu, HomeGeneralCardData.GeneralCardType.SDSCAN);
    }

    public static HomeGeneralCardData createNotificationCleanerCard(String result) {
        return createHomeGeneralCard(R.string.guide_activity_top_bar_text, R.string.guide_activity_animation_tips, R.string.clean_button_clean, R.drawable.icon_notification_finish, HomeGeneralCardData.GeneralCardType.NOTIFICATION_CLEANER);
    }

    /**
     * Returns an empty RateCardData; what the rating card does is set up in RateCardHolder.
     */
    public static RateCardData createScoreCard(String result) {
        return new RateCardData();
    }

    /**
     * Resolves the three string resource ids at call time; AppContextHolder must already hold a
     * context before any home card is built.
     */
    private static HomeGeneralCardData createHomeGeneralCard(int title, int desc, int doText, int icon, HomeGeneralCardData.GeneralCardType type) {
        Context context = AppContextHolder.getContext();
        return new HomeGeneralCardData(context.getString(title), context.getString(desc), context.getString(doText), icon, type);
    }

    /**
     * Same totals as createStatisticSummaryCard, wrapped in the ResultSummaryCardData that
     * ShareCardHolder shows instead of the ShareCardData that ResultShareCardHolder shows.
     */
    public static ResultSummaryCardData createResultSummaryCard(AppEntity.StatisticResult sr) {
        int virusNum = sr.uninstallVirusNum + sr.ignoreVirusNum;
        int priviDetailNum = sr.resolveRiskNum + sr.browserHistoryNum + sr.searchHistoryNum + sr.clipboard;
        int problem_num = sr.fondProblemNum;
        long junk_size = sr.junkSize;
        return new ResultSummaryCardData(virusNum, priviDetailNum, junk_size, problem_num);
    }
}
