/*
 * Message under key PUSH_PRIVATE_CLEAN whose intent opens PrivacyCleanupActivity tagged with the
 * push source. canCheck ties this key to the privacy push switch in ScanManager.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvidex.security.activity.PrivacyCleanupActivity;
import com.ixvidex.security.constant.Constant;

import dr.security.drlibrary.push.PushConstants;

public class PrivacyPushMessage extends BasePushMessage {


    public PrivacyPushMessage(String title, String content, String buttonText, Bitmap icon, int id, PushConfig.PushRuleItem rule) {
        super(title, content, buttonText, icon, id, rule);
    }

    /**
     * Delegates straight to PushMessage, so the inherited rule decides.
     */
    @Override
    protected boolean isEnabled(Context context) {
        return super.isEnabled(context);
    }

    @Override
    public String getKey() {
        return "PUSH_PRIVATE_CLEAN";
    }

    @Override
    public String getPushType() {
        return PushConstants.TimeAndPushActions.privateCleanAction;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, PrivacyCleanupActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }

}
