/*
 * Sends a low-battery notification when the battery level is below a configured threshold. check()
 * runs canCheck, reads the level from BatteryLevelProvider, compares it with globRule.battery and
 * formats it as text. buildNotification puts that text into a LowPowerPushMessage and passes it to
 * dispatch.
 */
package app.push;

import android.graphics.Bitmap;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;

import java.text.DecimalFormat;

import org.dragonboy.alog.ALog;

public class BatteryPushCheck extends BasePushCheck {
    @Override
    public String getKey() {
        return "PUSH_LOW_POWER";
    }

    void buildNotification(String size) {

        PushConfig.PushRuleItem rule = AdConfigLoader.getInstance(MyApp.getContext()).getPushConfig().getRule(getKey());

        // The formatted level, with its trailing space, is put in front of the title string.
        String title = size+ MyApp.getContext().getResources().getString(R.string.notification_battery_title);
        String content = MyApp.getContext().getResources().getString(R.string.notification_battery_desc);
        String buttonText = MyApp.getContext().getResources().getString(R.string.notification_clean);
        Bitmap icon = DrawableUtils.toBitmap(MyApp.getContext().getResources().getDrawable(R.drawable.notification_battery));
        LowPowerPushMessage savePowerMessage = new LowPowerPushMessage(title, content, buttonText, icon,
                105, rule);
        dispatch(savePowerMessage);
    }



    @Override
    public void check() {
        if (!canCheck()) {
            ALog.d("PushManager",Log.VERBOSE,"doCheck:"+getKey()+" not allow");
            return;
        }
        BatteryLevelProvider batteryLevelProvider = BatteryLevelProvider.getInstance(MyApp.getContext());
        // The provider value is multiplied by 100 before it is compared with the threshold and
        // formatted.
        float batteryLevel=batteryLevelProvider.getLevel()*100.0F;
        // The threshold is read from globRule.battery. Nothing is sent unless the level is
        // strictly below it.
        if (batteryLevel >= AdConfigLoader.getInstance(MyApp.getContext()).getPushConfig().globRule.battery) {
            ALog.d("PushManager",Log.VERBOSE," current battery:"+batteryLevel+" need less than :"+AdConfigLoader.getInstance(MyApp.getContext()).getPushConfig().globRule.battery);
            // Returning here skips dispatch, so the stored check time is not refreshed.
            return;
        }
        // ###.# keeps at most one decimal with half-even rounding: 15.25 becomes "15.2" and 20.0
        // becomes "20". The text then gets "% " appended.
        DecimalFormat decimalFormat = new DecimalFormat("###.#");
        String batteryText = decimalFormat.format(batteryLevel) + "% ";
        buildNotification(batteryText);
    }

}
