/*
 * Measures used memory as a percentage and, when the check is allowed and the figure reaches the
 * configured limit, sends a memory notification showing that percentage.
 */
package app.push;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;

import org.dragonboy.alog.ALog;

/**
 * Memory-boost notification: sent when the used share of memory reaches the push config's
 * maxMemory percent.
 */
public class MemoryCleanPush extends BasePushCheck {

    @Override
    public String getKey() {
        return "PUSH_MEMORY_CLEAN";
    }

    @Override
    public void check() {
        // A refusal is only logged, and nothing else runs.
        if (!canCheck()) {
            ALog.d("PushManager", Log.VERBOSE, "doCheck:" + getKey() + " not allow");
            return;
        }
        Context context = MyApp.getContext();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Guards the division below; a device that reports no total memory sends nothing.
        if (info.totalMem <= 0) {
            return;
        }
        // Integer math truncates: totalMem 4000 and availMem 1000 give 3000*100/4000 = 75.
        long percent = (info.totalMem - info.availMem) * 100 / info.totalMem;
        // Reaching the limit exactly counts as due, so 75 against a maxMemory of 75 still sends.
        if (percent < AdConfigLoader.getInstance(context).getPushConfig().globRule.maxMemory) {
            ALog.d("PushManager", Log.VERBOSE, " memory used:" + percent + "% is below the threshold");
            return;
        }
        PushConfig.PushRuleItem rule = AdConfigLoader.getInstance(context).getPushConfig().getRule(getKey());
        Bitmap icon = DrawableUtils.toBitmap(context.getResources().getDrawable(R.drawable.notification_memory));
        MemoryPushMessage message = new MemoryPushMessage(context.getString(R.string.notification_memory_title),
                context.getString(R.string.notification_memory_desc), context.getString(R.string.notification_boost),
                icon, 101, rule);
        // The notification shows the same percentage that passed the check, for example "75%".
        message.sizeText = percent + "%";
        dispatch(message);
    }
}
