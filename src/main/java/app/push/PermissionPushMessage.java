/*
 * Message for one package under key PUSH_RISK_FOND, which canCheck ties to the risk push switch.
 * createIntent returns null for an empty or null package name. Otherwise it opens
 * PrivacyDetailActivity with the package name, the NOTIFY process type and the NOTIFYCHECK source
 * type.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixvidex.security.activity.PrivacyDetailActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;

import dr.security.drlibrary.push.PushConstants;

public class PermissionPushMessage extends BasePushMessage {


    private String packageName = "";

    public PermissionPushMessage(String title, String content, String buttonText, Bitmap icon, String packageName, int id, PushConfig.PushRuleItem rule) {
        super(title, content, buttonText, icon, id, rule);
        this.packageName = packageName;
    }

    @Override
    public String getKey() {
        return "PUSH_RISK_FOND";
    }

    @Override
    public String getPushType() {
        return PushConstants.TimeAndPushActions.riskFoundAction;
    }

    /**
     * Not sticky, unlike NewInstallDangerPushMessage.
     */
    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = null;
        if (TextUtils.isEmpty(packageName)) {
            intent = null;
        } else {
            intent = new Intent(context, PrivacyDetailActivity.class);
            // The privacy detail screen shows the permissions of the package it gets in "pkgName".
            intent.putExtra("pkgName", packageName);
            // These two extras use AppEntity constants instead of the push-source extra that the
            // other messages set.
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.NOTIFY);
            intent.putExtra("TYPE_KEY", AppEntity.PermissonActivitySourceType.NOTIFYCHECK);
        }
        return intent;
    }

}
