/*
 * Builds and dispatches the privacy-clean notification under the key PUSH_PRIVATE_CLEAN: it adds
 * up browser-history entries, search terms and a clipboard clip, each only when its scan setting
 * is on, and sends nothing when the sum is zero.
 */
package app.push;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;

import org.dragonboy.alog.ALog;

/**
 * Privacy-cleanup notification: sent when there are privacy traces to clean (browser history,
 * search terms, the clipboard), counting only the kinds the privacy settings scan.
 */
public class AppLockCleanPush extends BasePushCheck {

    @Override
    public String getKey() {
        return "PUSH_PRIVATE_CLEAN";
    }

    @Override
    public void check() {
        if (!canCheck()) {
            ALog.d("PushManager", Log.VERBOSE, "doCheck:" + getKey() + " not allow");
            return;
        }
        Context context = MyApp.getContext();
        AppSettings settings = AppSettings.getInstance();
        int traces = 0;
        if (settings.isBrowsingNeedScan()) {
            traces += PrivacyDataHelper.getBrowserHistory(context).size();
        }
        if (settings.isSearchNeedScan()) {
            traces += PrivacyDataHelper.getSearchHistory(context).size();
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip counts as one trace whatever it holds; no clipboard service counts as none.
        if (settings.isClipboardNeedScan() && clipboard != null && clipboard.hasPrimaryClip()) {
            traces++;
        }
        if (traces == 0) {
            return;
        }
        // The push rule for this key in the cloud config travels with the message.
        PushConfig.PushRuleItem rule = AdConfigLoader.getInstance(context).getPushConfig().getRule(getKey());
        Bitmap icon = DrawableUtils.toBitmap(context.getResources().getDrawable(R.drawable.notification_privacy));
        PrivacyPushMessage message = new PrivacyPushMessage(context.getString(R.string.notification_privacy_title),
                context.getString(R.string.notification_privacy_desc), context.getString(R.string.notification_clean),
                icon, 103, rule);
        // The total shows as the count: 3 history entries, 2 search terms and a clip give "6".
        message.sizeText = String.valueOf(traces);
        dispatch(message);
    }
}
