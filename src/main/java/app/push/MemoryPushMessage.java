/*
 * Message under key PUSH_MEMORY_CLEAN, which canCheck ties to the memory push switch. Its intent
 * opens PhoneBoostActivity tagged with the push source. It extends PushMessage directly rather
 * than BasePushMessage.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvidex.security.activity.PhoneBoostActivity;
import com.ixvidex.security.constant.Constant;

import dr.security.drlibrary.push.PushConstants;

/**
 * 内存通知
 */


public class MemoryPushMessage extends PushMessage {

    public MemoryPushMessage(String title, String content, String buttonText, Bitmap icon, int id, PushConfig.PushRuleItem rule) {
        super(title, content, buttonText, icon, id, rule);
    }

    @Override
    public String getKey() {
        return "PUSH_MEMORY_CLEAN";
    }

    @Override
    public String getPushType() {
        return PushConstants.TimeAndPushActions.memoryCleanAction;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, PhoneBoostActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
