/*
 * Builds a notification about photos stored for one app since the last dispatched notice, using
 * the AppInfo given to the constructor. check() reads the time saved under getCheckKey, asks
 * PhotoManager for that package's photos after it, and stops if there are none or canCheck
 * refuses. The title carries the photo count and the body the app label. The Message keeps the
 * first photo's path so its intent can open it. dispatch then writes the current time under the
 * same key, which becomes the lower bound for the next query.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.lorbevik.applock.activity.PreviewSnooperActivity;
import com.lorbevik.applock.entity.AlbumInfo;
import com.lorbevik.applock.entity.AppInfo;

import org.dragonboy.alog.ALog;

import java.util.List;

import dr.security.drlibrary.push.PushConstants;

/**
 * 应用上锁警告
 */

public class AppLockerSnooperPushMessage extends BasePushCheck {

    /**
     * Supplies the package name for the photo query and the label for the notification body.
     */
    private AppInfo appInfo = null;

    public AppLockerSnooperPushMessage(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String getKey() {
        return "PUSH_APP_LOCKER_SNOOPER";
    }

    /**
     * When the owner leaves a locked app, tells them of intruder photos taken in front of it
     * since the last such notice; the notice opens the newest one.
     */
    @Override
    public void check() {
        Context context = MyApp.getContext();
        // Defaults to 0 when no time has been stored for this check key.
        long since = SpHelper.getLong(context, getCheckKey(), 0);
        List<AlbumInfo> photos = PhotoManager.getInstance().getPhotos(context, appInfo.getPkgName(), since);
        // Photos are fetched before canCheck. When the list is empty, canCheck is not evaluated,
        // so it writes no initial check time.
        if (photos.isEmpty() || !canCheck()) {
            ALog.d("PushManager", Log.VERBOSE, "doCheck:" + getKey() + " not allow");
            return;
        }
        PushConfig.PushRuleItem rule = AdConfigLoader.getInstance(context).getPushConfig().getRule(getKey());
        Bitmap icon = DrawableUtils.toBitmap(context.getResources().getDrawable(R.drawable.notification_applock));
        Message message = new Message(context.getString(R.string.notification_snooper_title, photos.size()),
                context.getString(R.string.notification_snooper_desc, appInfo.getAppLabel()),
                context.getString(R.string.notification_snooper_button), icon, 113, rule);
        // The list is non-empty here because of the check above, so index 0 exists.
        message.path = photos.get(0).getPath();
        dispatch(message);
    }

    static class Message extends BasePushMessage {
        /**
         * Set by check after construction and sent to the activity under the "path" extra.
         */
        String path;

        Message(String title, String content, String buttonText, Bitmap icon, int id, PushConfig.PushRuleItem rule) {
            super(title, content, buttonText, icon, id, rule);
        }

        @Override
        public String getKey() {
            return "PUSH_APP_LOCKER_SNOOPER";
        }

        @Override
        public String getPushType() {
            return PushConstants.TimeAndPushActions.appLockerSnooperAction;
        }

        @Override
        public Intent createIntent(Context context) {
            Intent intent = new Intent(context, PreviewSnooperActivity.class);
            intent.putExtra("path", path);
            return intent;
        }
    }
}
