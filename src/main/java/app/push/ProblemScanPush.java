package app.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;

import org.dragonboy.alog.ALog;

/**
 * Scan reminder: sent when the last scan is at least promtShort seconds old, and not yet
 * promtLong old (LongTimeScanPush takes over from there, and when no scan ever ran).
 */
public class ProblemScanPush extends BasePushCheck {

    @Override
    public String getKey() {
        return "PUSH_PROMT_SCAN";
    }

    /** Seconds since the last scan, or -1 when no scan ever ran. */
    static long secondsSinceScan() {
        long last = AppSettings.getInstance().getLongValue("LAST_SCAN_TIME", 0L);
        return last <= 0 ? -1 : (System.currentTimeMillis() - last) / 1000;
    }

    protected boolean isDue(PushConfig.PushGlobRule globRule, long seconds) {
        return seconds >= globRule.promtShort && seconds < globRule.promtLong;
    }

    protected PushMessage createMessage(Context context, Bitmap icon, PushConfig.PushRuleItem rule) {
        return new ScanPushMessage(context.getString(R.string.notification_scan_title),
                context.getString(R.string.notification_scan_desc), context.getString(R.string.notification_scan),
                icon, 106, rule);
    }

    @Override
    public void check() {
        if (!canCheck()) {
            ALog.d("PushManager", Log.VERBOSE, "doCheck:" + getKey() + " not allow");
            return;
        }
        Context context = MyApp.getContext();
        if (!isDue(AdConfigLoader.getInstance(context).getPushConfig().globRule, secondsSinceScan())) {
            return;
        }
        PushConfig.PushRuleItem rule = AdConfigLoader.getInstance(context).getPushConfig().getRule(getKey());
        Bitmap icon = DrawableUtils.toBitmap(context.getResources().getDrawable(R.drawable.notification_scan));
        dispatch(createMessage(context, icon, rule));
    }
}
