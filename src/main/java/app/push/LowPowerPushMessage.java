/*
 * Message under key PUSH_LOW_POWER, built by BatteryPushCheck, whose intent opens
 * BatterySaverActivity tagged with the push source. canCheck ties the same key to the battery push
 * switch in ScanManager.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvidex.security.activity.BatterySaverActivity;
import com.ixvidex.security.constant.Constant;

import dr.security.drlibrary.push.PushConstants;

/**
 * 省电通知
 */

public class LowPowerPushMessage extends BasePushMessage {
    public LowPowerPushMessage(String title, String content, String buttontext, Bitmap icon, int id, PushConfig.PushRuleItem rule) {
        super(title, content, buttontext, icon, id, rule);
    }

    @Override
    public String getKey() {
        return "PUSH_LOW_POWER";
    }

    @Override
    public String getPushType() {
        return PushConstants.TimeAndPushActions.lowPowerAction;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, BatterySaverActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }

}
