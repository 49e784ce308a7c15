/*
 * Builds the CPU-cooling notification for the push manager under the key PUSH_CPU_COOL. check
 * stops when canCheck refuses or when the CPU use is under the global threshold. Otherwise it
 * derives a temperature from that use, takes this key's push rule, and dispatches a CpuPushMessage
 * with the cooling icon and strings.
 */
package app.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.mgr.ScanManager;

import org.dragonboy.alog.ALog;

/**
 * CPU-cooling notification: sent when the CPU use reaches the push config's cpuTemp.
 */
public class CpuCoolPush extends BasePushCheck {

    @Override
    public String getKey() {
        return "PUSH_CPU_COOL";
    }

    @Override
    public void check() {
        if (!canCheck()) {
            ALog.d("PushManager", Log.VERBOSE, "doCheck:" + getKey() + " not allow");
            return;
        }
        Context context = MyApp.getContext();
        // Compared as the CPU pop (CpuChecker) compares it: the CPU use against cpuTemp.
        int usage = ScanManager.getInstance().getCpuUsage();
        // The test is strictly below, so a use equal to the threshold still notifies: with cpuTemp
        // 60, a use of 59 returns here and 60 goes on.
        if (usage < AdConfigLoader.getInstance(context).getPushConfig().globRule.cpuTemp) {
            ALog.d("PushManager", Log.VERBOSE, " cpu usage:" + usage + " is below the threshold");
            return;
        }
        // The temperature comes from the same usage sample that passed the threshold, not from a
        // new reading.
        int temperature = ScanManager.getInstance().getCpuTemperature(usage);
        PushConfig.PushRuleItem rule = AdConfigLoader.getInstance(context).getPushConfig().getRule(getKey());
        Bitmap icon = DrawableUtils.toBitmap(context.getResources().getDrawable(R.drawable.notification_cpu));
        CpuPushMessage message = new CpuPushMessage(context.getString(R.string.notification_cpu_title),
                context.getString(R.string.notification_cpu_desc), context.getString(R.string.notification_cool),
                icon, 102, rule);
        message.sizeText = temperature + ScanManager.getInstance().getCpuState();
        dispatch(message);
    }
}
