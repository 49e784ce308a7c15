/*
 * Variant of ScanPushMessage that changes only its key and push type. Its intent, which opens
 * MainActivity with the rescan type, is inherited unchanged.
 */
package app.push;

import android.graphics.Bitmap;

import dr.security.drlibrary.push.PushConstants;

/**
 * 长时间未扫描通知
 */
public class LongTimeScanPushMessage extends ScanPushMessage {

    public LongTimeScanPushMessage(String title, String content, String buttonText, Bitmap icon, int id, PushConfig.PushRuleItem rule) {
        super(title, content, buttonText, icon, id, rule);
    }

    @Override
    public String getKey() {
        return "PUSH_PROMT_LONG_TIME_SCAN";
    }

    @Override
    public String getPushType() {
        return PushConstants.TimeAndPushActions.promptLongScanAction;
    }


}
