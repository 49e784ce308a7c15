/*
 * Asks ScanManager for a junk scan and sends a cleanup notification when the reported size reaches
 * a configured size. The callback decides: at or above globRule.junkSize, it builds a
 * JunkPushMessage that carries the formatted size; below it, only the check time is stored.
 */
package app.push;

import android.graphics.Bitmap;
import android.util.Log;

import com.ixvidex.security.Iface.JunkCallBack;
import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.mgr.ScanManager;

import org.dragonboy.alog.ALog;

public class JunkPushCheck extends BasePushCheck {


    protected void buildNotification(String size) {

        PushConfig.PushRuleItem rule = AdConfigLoader.getInstance(MyApp.getContext()).getPushConfig().getRule(getKey());

        String title = MyApp.getContext().getResources().getString(R.string.notification_junk_title);
        String content = MyApp.getContext().getResources().getString(R.string.notification_junk_desc);
        String buttonText = MyApp.getContext().getResources().getString(R.string.notification_clean);
        Bitmap icon = DrawableUtils.toBitmap(MyApp.getContext().getResources().getDrawable(R.drawable.notification_junk));
        JunkPushMessage junkMessage = new JunkPushMessage(title, content, buttonText, icon, 104, rule);
        // The formatted size travels on the message in sizeText and is not part of the title or
        // body built above.
        junkMessage.sizeText = size;
        dispatch(junkMessage);
    }

    @Override
    public String getKey() {
        return "PUSH_JUNK_FOND";
    }

    @Override
    public void check() {
        if (!canCheck()) {
            ALog.d("PushManager",Log.VERBOSE,"doCheck:"+getKey()+" not allow");
            return;
        }
        // The size decision is made inside the callback, not after this call.
        ScanManager.getInstance().scanJunk(new JunkCallBack() {
            @Override
            public void onFindJunk(final long junk) {
                String sizeText = AppUtils.formatSize(junk);
                // Converts bytes to MiB; for example, 52428800 bytes gives 50.0.
                float size = junk / (1024.f * 1024.f);
                // The threshold is globRule.junkSize, compared in MiB.
                if (size >= AdConfigLoader.getInstance(MyApp.getContext()).getPushConfig().globRule.junkSize) {
                    buildNotification(sizeText);
                } else {
                    ALog.d("PushManager",Log.VERBOSE," junk  less than " + size);
                    // Stores the time just as dispatch does on success, so both outcomes move the
                    // last check time.
                    SpHelper.setLong(MyApp.getContext(), getCheckKey(), System.currentTimeMillis());
                }
            }
        });
    }
}
