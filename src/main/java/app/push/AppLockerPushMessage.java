/*
 * Offers a notification that opens the app lock screen when push rules permit and app lock is not
 * yet enabled. check() runs the shared gate in BasePushCheck, builds the nested Message with the
 * rule looked up under the same key, and hands it to dispatch, which also stores the check time.
 * The key literal appears in both getKey methods, and the rule lookup and the message agree only
 * while the two strings match.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.lorbevik.applock.activity.AppLockerActivity;
import com.lorbevik.applock.mgr.PreferenceManager;

import org.dragonboy.alog.ALog;

import dr.security.drlibrary.push.PushConstants;

/**
 * 应用上锁提示
 */
public class AppLockerPushMessage extends BasePushCheck {
    @Override
    public String getKey() {
        return "PUSH_APP_LOCKER";
    }

    /**
     * Invites a user who has no app lock yet to set one up.
     */
    @Override
    public void check() {
        // canCheck runs first and may store an initial check time as a side effect. When it
        // passes, an enabled app lock still suppresses the notice.
        if (!canCheck() || PreferenceManager.getInstance().isAppLockEnabled()) {
            ALog.d("PushManager", Log.VERBOSE, "doCheck:" + getKey() + " not allow");
            return;
        }
        Context context = MyApp.getContext();
        // The rule is passed into the message unchanged. canCheck already treats a missing rule as
        // allowed.
        PushConfig.PushRuleItem rule = AdConfigLoader.getInstance(context).getPushConfig().getRule(getKey());
        Bitmap icon = DrawableUtils.toBitmap(context.getResources().getDrawable(R.drawable.notification_applock));
        dispatch(new Message(context.getString(R.string.notification_applock_title),
                context.getString(R.string.notification_applock_desc),
                context.getString(R.string.notification_applock_button), icon, 112, rule));
    }

    /**
     * Carries only the notification content that BasePushMessage stores, plus the key, type and
     * intent for this notice.
     */
    static class Message extends BasePushMessage {
        Message(String title, String content, String buttonText, Bitmap icon, int id, PushConfig.PushRuleItem rule) {
            super(title, content, buttonText, icon, id, rule);
        }

        @Override
        public String getKey() {
            return "PUSH_APP_LOCKER";
        }

        @Override
        public String getPushType() {
            return PushConstants.TimeAndPushActions.appLockerAction;
        }

        @Override
        public Intent createIntent(Context context) {
            Intent intent = new Intent(context, AppLockerActivity.class);
            // Tags the launch with the push value under the process-source key.
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
            return intent;
        }
    }
}
