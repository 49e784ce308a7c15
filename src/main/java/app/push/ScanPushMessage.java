/*
 * Scan prompt message under key PUSH_PROMT_SCAN whose intent opens MainActivity with the push
 * source and the rescan intent type.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvidex.security.activity.MainActivity;
import com.ixvidex.security.constant.Constant;

import dr.security.drlibrary.push.PushConstants;

/**
 * 扫描通知
 */
public class ScanPushMessage extends BasePushMessage {

    public ScanPushMessage(String title, String content, String buttonText, Bitmap icon, int id, PushConfig.PushRuleItem rule) {
        super(title, content, buttonText, icon, id, rule);
    }

    @Override
    public String getKey() {
        return "PUSH_PROMT_SCAN";
    }

    @Override
    public String getPushType() {
        return PushConstants.TimeAndPushActions.promptScanAction;
    }

    /**
     * LongTimeScanPushMessage inherits this method, so a change here alters both scan prompts.
     */
    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.booster.smart.security.INTNT_TYPE_RESCAN");
        return intent;
    }
}
