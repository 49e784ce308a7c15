/*
 * Notification message under key PUSH_CPU_COOL whose intent opens CpuCoolActivity tagged with the
 * push source. Unlike the BasePushMessage subclasses, it calls the six-argument PushMessage
 * constructor directly.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvidex.security.activity.CpuCoolActivity;
import com.ixvidex.security.constant.Constant;

import dr.security.drlibrary.push.PushConstants;

public class CpuPushMessage extends PushMessage {

    public CpuPushMessage(String title, String content, String buttonText, Bitmap icon, int notifyId, PushConfig.PushRuleItem rule) {
        super(title, content, buttonText, icon, notifyId, rule);
    }

    @Override
    public String getKey() {
        return "PUSH_CPU_COOL";
    }

    @Override
    public String getPushType() {
        return PushConstants.TimeAndPushActions.cpuCoolAction;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, CpuCoolActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
