package app.push;

import android.content.Context;

/**
 * The gate every push check passes first: the number of pushes posted today stays below the push
 * config's oneDayMaxNum (0 or less: no limit).
 */
public class PushGate {

    public static boolean isAllowed(Context context) {
        PushConfig.PushGlobRule globRule = AdConfigLoader.getInstance(context).getPushConfig().globRule;
        return globRule == null || globRule.oneDayMaxNum <= 0
                || PushDispatcher.getInstance(context).getTodayPushCount() < globRule.oneDayMaxNum;
    }
}
