/*
 * Message about a newly installed package, sent with the danger-found push type. The package name
 * only decides whether there is an intent. With a name, MainActivity opens with the push source
 * and the rescan intent type; with an empty or null name, createIntent returns null.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixvidex.security.activity.MainActivity;
import com.ixvidex.security.constant.Constant;

import dr.security.drlibrary.push.PushConstants;

public class NewInstallDangerPushMessage extends BasePushMessage {


    private String packageName = "";

    public NewInstallDangerPushMessage(String title, String content, String buttonText, Bitmap icon, String packageName, int id, PushConfig.PushRuleItem rule) {
        super(title, content, buttonText, icon, id, rule);
        this.packageName = packageName;
    }

    @Override
    public String getKey() {
        return "PUSH_NEW_INSTALL_DANGEROUS";
    }

    @Override
    public String getPushType() {
        return PushConstants.TimeAndPushActions.dangerFoundAction;
    }


    /**
     * Sticky here, while PermissionPushMessage returns false.
     */
    @Override
    public boolean isSticky() {
        return true;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = null;
        if (TextUtils.isEmpty(packageName)) {
            intent = null;
        } else {
            // The package name itself is not put into this intent.
            intent = new Intent(context, MainActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.booster.smart.security.INTNT_TYPE_RESCAN");
        }
        return intent;
    }

}
