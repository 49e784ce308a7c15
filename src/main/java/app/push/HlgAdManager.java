/*
 * Holds the display settings for one ad type from the cloud config and keeps a stored day for its
 * daily counters. getInstance loads the config and then applies it, and resetDailyCount keeps the
 * stored date current.
 */
package app.push;

import android.util.Log;
import android.view.ViewGroup;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dragonboy.alog.ALog;

public class HlgAdManager {

    private static HlgAdManager instance = null;

    private boolean available=true;

    /**
     * Static, so the interval read from the config is shared by all instances; it stays 0 when no
     * config loads.
     */
    private static  int showIntervalCount=0;

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private CloudConfig.AdConfig adConfig = null;
    private ViewGroup adContainer = null;

    public static HlgAdManager getInstance() {
        if (instance == null) {
            ALog.d("HlgAdManager", Log.INFO,"HlgAdManager_Ad_config init");
            instance = new HlgAdManager();
            instance.loadConfig();
            // init depends on loadConfig having set adConfig; with no config, both fields keep
            // their defaults.
            instance.init();
        }
        return instance;
    }


    public void loadConfig(){
        ALog.d("HlgAdManager", Log.INFO,"HlgAdManager_Ad_Config load :" );
        try {
            adConfig = ConfigManager.getConfig(AppContextHolder.getContext()).adConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
        ALog.d("HlgAdManager", Log.INFO,"HlgAdManager_Ad_config initAdManager");
        if (adConfig != null) {
            showIntervalCount = adConfig.getHlgAd().getShowInterval();
            available = adConfig.getHlgAd().isAvailable();

            Log.d("HLG", "init showInterval :" + showIntervalCount + " isAvialible" + available);
        }
    }

    // Stores today's date and resets the counters when a new day has started
    public void resetDailyCount(){
        String lastDate=AppSettings.getInstance().getHlgDate();
        // The stored date goes through TimeParser.daysSince, and any positive result clears the
        // counters.
        long days= TimeParser.daysSince(lastDate);
        if(days>0){
            Log.d("HLG","New Day, reset all kinds of appear times,all times return to 0");
            AppSettings.getInstance().setHlgDate(dateFormat.format(new Date()));
            AppSettings.getInstance().resetHlgCounters();
        }else {
            // On the same day only the date is rewritten, and the counters keep their values.
            AppSettings.getInstance().setHlgDate(dateFormat.format(new Date()));
        }
    }

}
