/*
 * Message under key PUSH_JUNK_FOND, the same key JunkPushCheck uses, whose intent opens
 * JunkCleanActivity tagged with the push source. JunkPushCheck sets its inherited sizeText field
 * after construction.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvidex.security.activity.JunkCleanActivity;
import com.ixvidex.security.constant.Constant;

import dr.security.drlibrary.push.PushConstants;

public class JunkPushMessage extends PushMessage {

    public JunkPushMessage(String title, String content, String buttonText, Bitmap icon, int notifyId, PushConfig.PushRuleItem rule) {
        super(title, content, buttonText, icon, notifyId, rule);
    }

    @Override
    public String getKey() {
        return "PUSH_JUNK_FOND";
    }

    @Override
    public String getPushType() {
        return PushConstants.TimeAndPushActions.junkFoundAction;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, JunkCleanActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
