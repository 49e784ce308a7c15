/*
 * Gates and loads ads using the ad section of the cloud config. The first getInstance call loads
 * that config, copies its slot list and native-ad settings into fields, and may reset the
 * promotion counters. isAdAvailable and shouldShowNativeAd decide whether a slot or page may show
 * an ad. The load methods build an AdLoader request with a NativeAdBinder for a fixed set of view
 * ids and pass it, with the caller's callback, to the AdLoader singleton.
 */
package app.push;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.ixvidex.security.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dragonboy.alog.ALog;

public class AdManager {
    private static AdManager instance;

    /**
     * Starts at 4 until init copies the config's top limit; shouldShowNativeAd compares against it
     * for result_page.
     */
    private int showLimit = 4;
    private boolean adEnabled = true;
    /**
     * Copied from the config's first-time-show flag; when true, shouldShowNativeAd skips the
     * first-launch day check.
     */
    private boolean nativeAdEnabled = false;
    /**
     * Flipped by isAdAvailable on each call for an available slot, and set directly by setEnabled.
     */
    boolean enabled = true;
    /**
     * Starts true, so when nativeAdEnabled is set the day check never runs and this value stays
     * true.
     */
    private boolean firstDayPassed = true;
    /**
     * Keyed by slot name; a later list entry with the same slot replaces an earlier one.
     */
    private Map<String, CloudConfig.AdSlot> adItems = new HashMap<String, CloudConfig.AdSlot>();
    private DateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * recordShowTime appends an underscore and the key, e.g. key home is stored under
     * AD_SHOW_TIME_home.
     */
    private final String showTimeKey = "AD_SHOW_TIME";

    private CloudConfig.AdConfig adConfig = null;
    private static final String TAG="AdvertisementManager";

    public static AdManager getInstance() {
        if (instance == null) {
            ALog.d(TAG, Log.INFO,"Ad_config init");
            instance = new AdManager();
            // loadConfig must run before init, because init acts only when adConfig is set; if
            // loading fails, the field defaults above stay in place.
            instance.loadConfig();
            instance.init();
        }
        return instance;
    }


    public void loadConfig(){
        ALog.d(TAG, Log.INFO,"Ad_Config load :" );
        try {
            adConfig = ConfigManager.getConfig(AppContextHolder.getContext()).adConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyConfig(){
        if (adConfig != null) {
            List<CloudConfig.AdSlot> list = adConfig.getAdPageList();
            if ( list!= null) {
                for (CloudConfig.AdSlot item : list) {
                    adItems.put(item.slot, item);
                }
            }
            showLimit = adConfig.nativeAd.getTopLimit();
            adEnabled = adConfig.nativeAd.isAvailable();
            nativeAdEnabled = adConfig.nativeAd.isFirstTimeShow();
        }
    }


    public void init() {
        ALog.d(TAG, Log.INFO,"Ad_config initAdManager");
        if (adConfig != null) {
            applyConfig();
            // When daysSince returns more than 0 for the stored promote_ad_time, today's date is
            // saved in yyyy-MM-dd form and the BATTERY and BOOST counters go back to 0.
            long dpromoteDelta = TimeParser.daysSince(
                    PrefUtils.getString(AppContextHolder.getContext(),"promote_ad_time"));
            if (dpromoteDelta > 0) {
                PrefUtils.putString(AppContextHolder.getContext(),"promote_ad_time", dateFormat.format(new Date()));
                PrefUtils.putInt(AppContextHolder.getContext(),"BATTERY", 0);
                PrefUtils.putInt(AppContextHolder.getContext(),"BOOST", 0);
            }
        }
    }

    public int getShowLimit() {
        return showLimit;
    }

    public String getPrimaryAdId(){
        // Both ad id getters return null until a config has loaded.
        return adConfig != null ? adConfig.nativeAd.getPositionInScan() : null;
    }

    public String getSecondaryAdId(){
        return adConfig != null ? adConfig.nativeAd.getPositionInElse() : null;
    }

    public void recordShowTime(String key) {
        // Stored as epoch milliseconds from System.currentTimeMillis.
        PrefUtils.putLong(AppContextHolder.getContext(),showTimeKey+"_"+key, System.currentTimeMillis());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Unknown keys and slots marked unavailable return false. For a slot marked available, each
     * call flips the shared enabled flag, so calls alternate, starting with false.
     */
    public boolean isAdAvailable(String key) {
        CloudConfig.AdSlot item = adItems.get(key);
        if (item != null) {
            if (!item.available) {
                return false;
            }

            enabled = !enabled;
            return enabled;

        }
        return false;
    }

    public boolean shouldShowNativeAd(String page) {
        // status never changes, so for result_page the outcome depends only on showLimit.
        boolean status = true;
        boolean show = false;
        if (!nativeAdEnabled) {
            // Runs only when the config turns off first-time showing; the stored first_launch_time
            // then decides whether ads may appear yet.
            if (TimeParser.daysSince(
                    PrefUtils.getString(AppContextHolder.getContext(),"first_launch_time")) > 0) {
                ALog.d(TAG, Log.INFO,"Ad_init_judge 已经超过一天可以被显示");
                firstDayPassed = true;
            } else {
                firstDayPassed = false;
            }
        }
        if (adEnabled && firstDayPassed) {
            // A null page and each listed page code give false.
            if (page != null && !page.equals("00201") && !page.equals("00301") &&
                    !page.equals("00401") && !page.equals("00402") &&
                    !page.equals("00101") && !page.equals("00102") &&
                    !page.equals("00103") && !page.equals("00104")
                    && !page.equals("00105")) {
                // The first result_page test decides the result: a showLimit of 0 gives false and
                // 1 or more gives true. Any other page leaves show false.
                if (page.equals("result_page")) {
                    show = showLimit < 1 ? false : status;
                } else if (page.equals("result_page")) {
                    show = showLimit < 2 ? false : status;
                } else if (page.equals("result_page")) {
                    show = showLimit < 3 ? false : status;
                } else if (page.equals("result_page")) {
                    show = showLimit < 4 ? false : status;
                }
            }
        } else {
            ALog.d(TAG, Log.INFO, "Ad_isShowNativeAd _广告是否有效：" + adEnabled + " 是否当天可以被显示 ：" + firstDayPassed);
        }
        return show;

    }

    public void launchAd(Context context, String name) {
        // Looks up the promotion by name in the config's promoteAd map.
        CloudConfig.AdConfig.PromoteAdConfig config = adConfig.promoteAd.get(name);
        String packageName = config.getPackageName();
        if (InstalledApps.isInstalled(context, packageName)) {
            // Example: config version 12 with version 10 installed gives 2, so the store opens for
            // an update; with 12 or newer installed the app is launched instead.
            if (config.getAppVersion() - InstalledApps.getInstalledVersion(context, packageName) > 0) {
                RateHelper.openStore(context, packageName);
            } else {
                InstalledApps.launch(context, packageName);
            }
        } else {
            // If the app is not installed, its store page opens.
            RateHelper.openStore(context, packageName);
        }
    }

    public long getMinInterval() {
        // Reads the config again on each call instead of using the cached adConfig.
        return ConfigManager
                .getConfig(AppContextHolder.getContext()).adConfig.getScreenAd().getMinInterval();
    }

    public long getMaxInterval() {
        return ConfigManager
                .getConfig(AppContextHolder.getContext()).adConfig.getScreenAd().getMaxInterval();
    }

    public void loadInterstitial(String adId, int layoutId, AdLoadCallback<AdObject> callback) {
        AdLoader adLoader = AdLoader.getInstance(AppContextHolder.getContext());
        // A null layout with autoBind false means no automatic bind, show, refresh or destroy; the
        // ad reaches the caller only through the callback.
        AdLoader.AdRequest request =
                buildAdRequest(null, adId, layoutId, false);
        adLoader.loadAd(AppContextHolder.getContext(), request, callback);
    }

    public void loadNative(String adId, ViewGroup adLayout, int layoutId, AdLoadCallback<AdObject> callback, boolean autoBind) {
        AdLoader adLoader = AdLoader.getInstance(AppContextHolder.getContext());
        AdLoader.AdRequest request =
                buildAdRequest(adLayout, adId, layoutId, autoBind);
        // Uses loadNativeAd, while loadInterstitial uses loadAd.
        adLoader.loadNativeAd(AppContextHolder.getContext(), request, callback);
    }

    public void loadNativeSized(String adId, ViewGroup adLayout, int layoutId, int width, int height, AdLoadCallback<AdObject> callback, boolean autoBind) {
        AdLoader adLoader = AdLoader.getInstance(AppContextHolder.getContext());
        AdLoader.AdRequest request =
                buildSizedAdRequest(adLayout, adId, layoutId, width, height, autoBind);
        adLoader.loadNativeAd(AppContextHolder.getContext(), request, callback);
    }

    public boolean isAdLoaded(String adId) {
        AdLoader adLoader = AdLoader.getInstance(AppContextHolder.getContext());
        // True when AdLoader reports a cached ad for this id.
        return adLoader.isCached(adId);
    }


    public AdLoader.AdRequest buildNativeAdRequest(
            ViewGroup adLayout, String adId, int layoutId, boolean autoBind) {


        // Automatic handling needs both a container and autoBind. If either is missing, the layout
        // is dropped and all four auto flags are off; for example, a layout passed with autoBind
        // false becomes a null layout.
        if (adLayout == null || !autoBind) {
            adLayout = null;
            autoBind = false;
        }

        // All three builders map the same ad view ids inside layoutId.
        NativeAdBinder binder = new NativeAdBinder(AppContextHolder.getContext())
                .layoutId(layoutId)
                .iconViewId(R.id.ad_icon_view)
                .titleViewId(R.id.ad_title_text)
                .bodyViewId(R.id.ad_body_text)
                .callToActionViewId(R.id.ad_call_to_action_text)
                .imagePanelId(R.id.ad_image_panel)
                .imageViewId(R.id.ad_image_view)
                .adChoicesPanelId(R.id.ad_choices_panel)
                .privacyViewId(R.id.ad_privacy_view)
                .mopubPrivacyViewId(R.id.ad_mopub_privacy_view);

        AdLoader.AdRequest adRequest = new AdLoader.AdRequest.AdRequestBuilder(AppContextHolder.getContext(), adId)
                .setAdLayout(adLayout)
                .setPreload(false)
                .setBinder(binder)
                .setAutoBind(autoBind)
                .setAutoShow(autoBind)
                .setAutoRefresh(autoBind)
                .setAutoDestroy(autoBind)
                .build();

        return adRequest;
    }

    public AdLoader.AdRequest buildSizedAdRequest(ViewGroup adLayout, String adId, int layoutId,
                                                  int width, int height, boolean autoBind) {

        if (adLayout == null || !autoBind) {
            adLayout = null;
            autoBind = false;
        }

        NativeAdBinder binder = new NativeAdBinder(AppContextHolder.getContext())
                .layoutId(layoutId)
                .iconViewId(R.id.ad_icon_view)
                .titleViewId(R.id.ad_title_text)
                .bodyViewId(R.id.ad_body_text)
                .callToActionViewId(R.id.ad_call_to_action_text)
                .imagePanelId(R.id.ad_image_panel)
                .imageViewId(R.id.ad_image_view)
                .adChoicesPanelId(R.id.ad_choices_panel)
                .privacyViewId(R.id.ad_privacy_view)
                .mopubPrivacyViewId(R.id.ad_mopub_privacy_view);

        AdLoader.AdRequest adRequest = new AdLoader.AdRequest.AdRequestBuilder(AppContextHolder.getContext(), adId)
                .setAdLayout(adLayout)
                .setPreload(false)
                .setBinder(binder)
                .setAdSize(width, height)
                .setAutoBind(autoBind)
                .setAutoShow(autoBind)
                .setAutoRefresh(autoBind)
                .setAutoDestroy(autoBind)
                .build();

        return adRequest;


    }

    public AdLoader.AdRequest buildAdRequest(ViewGroup adLayout, String adId,
                                             int layoutId, boolean autoBind) {

        if (adLayout == null || !autoBind) {
            adLayout = null;
            autoBind = false;
        }

        NativeAdBinder binder = new NativeAdBinder(AppContextHolder.getContext())
                .layoutId(layoutId)
                .iconViewId(R.id.ad_icon_view)
                .titleViewId(R.id.ad_title_text)
                .bodyViewId(R.id.ad_body_text)
                .callToActionViewId(R.id.ad_call_to_action_text)
                .imagePanelId(R.id.ad_image_panel)
                .imageViewId(R.id.ad_image_view)
                .adChoicesPanelId(R.id.ad_choices_panel)
                .privacyViewId(R.id.ad_privacy_view)
                .mopubPrivacyViewId(R.id.ad_mopub_privacy_view);

        // Unlike the other two builders, this one sets no preload value, so the builder's own
        // default applies.
        AdLoader.AdRequest adRequest = new AdLoader.AdRequest.AdRequestBuilder(AppContextHolder.getContext(), adId)
                .setAdLayout(adLayout)
                .setBinder(binder)
                .setAutoBind(autoBind)
                .setAutoShow(autoBind)
                .setAutoRefresh(autoBind)
                .setAutoDestroy(autoBind)
                .build();

        return adRequest;
    }

}
