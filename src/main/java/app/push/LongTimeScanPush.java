package app.push;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvidex.security.R;

/**
 * Scan reminder after a long time: the last scan is at least promtLong seconds old, or no scan
 * ever ran.
 */
public class LongTimeScanPush extends ProblemScanPush {

    @Override
    public String getKey() {
        return "PUSH_PROMT_LONG_TIME_SCAN";
    }

    @Override
    protected boolean isDue(PushConfig.PushGlobRule globRule, long seconds) {
        return seconds < 0 || seconds >= globRule.promtLong;
    }

    @Override
    protected PushMessage createMessage(Context context, Bitmap icon, PushConfig.PushRuleItem rule) {
        return new LongTimeScanPushMessage(context.getString(R.string.notification_long_scan_title),
                context.getString(R.string.notification_long_scan_desc), context.getString(R.string.notification_scan),
                icon, 107, rule);
    }
}
