/*
 * Receives push, alarm and timer broadcasts and turns each into a PushService start, except for
 * the config actions. A config change re-enables push through PushSwitch when the push config
 * version has grown past the version stored in SpHelper. A push config change is passed to
 * AdConfigLoader. The checks form one first-match chain: the config actions come first, then the
 * PUSH_TYPE extra for tapped notifications, then delete, alarm and time-check actions.
 */
package dr.security.drlibrary.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import dr.security.drlibrary.LibConstants.ActionConstants;
import dr.security.drlibrary.push.PushConstants.AlarmActions;
import dr.security.drlibrary.push.PushConstants.PushExtraKeys;
import dr.security.drlibrary.push.PushConstants.TimeAndPushActions;
import dr.security.drlibrary.push.service.PushService;

import app.push.AdConfigLoader;
import app.push.PushSwitch;
import app.push.SpHelper;

import org.dragonboy.alog.ALog;

public class PushReceiver extends BroadcastReceiver {

    private final String logTag = "PushAlarmReceiver";

    /**
     * SharedPreferences key under which the last push config version acted on is stored.
     */
    private final String versionKeyName = "PUHS_VERSION_KRY";

    public PushReceiver() {
    }

    /**
     * read last version
     */
    private long readLastPushVersion(Context context){
        // Returns -1 when nothing has been stored yet, so the first config carrying any version of
        // 0 or more counts as new.
        return SpHelper.getLong(context, versionKeyName, -1L);
    }


    private void saveLastPushVersion(Context context,long version){
        SpHelper.putLong(context, versionKeyName, version);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        ALog.d(logTag, Log.VERBOSE, "onReceive:" + logTag);
        String action = intent.getAction();
        // An absent or empty extra becomes "", so the equalsIgnoreCase calls on pushType below
        // always have a string to work on.
        String pushType = intent.getStringExtra(PushExtraKeys.pushTypeKey);
        if (TextUtils.isEmpty(pushType)) {
            pushType = "";
        }

        // Config actions are tested before the PUSH_TYPE extra, so an intent with one of these
        // actions takes this branch even if it also carries a push type.
        if (action.equalsIgnoreCase(ActionConstants.appConfigChangeAction)) {
            long lastVersion = readLastPushVersion(context);
            long currentVersion = AdConfigLoader.getInstance(context).getPushConfig().getVersion();
            // Only a strictly larger version triggers the update. For example, stored 3 and loaded
            // 5 saves 5 and calls PushSwitch.update. A second broadcast that still loads 5 then
            // does nothing.
            if (lastVersion < currentVersion) {
                ALog.d("PushManager", Log.INFO, "push 配置更新了 :" + currentVersion + " lastVersion:" + lastVersion);
                saveLastPushVersion(context, currentVersion);
                PushSwitch.update(context, true);
            }
        } else if (action.equalsIgnoreCase(ActionConstants.appPushConfigChangeAction)) {
            AdConfigLoader.onPushConfigChanged(context);
        } else if (pushType.equalsIgnoreCase(TimeAndPushActions.notificationShowAction)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PUSH_INTENT_KEY", intent.getParcelableExtra("PUSH_INTENT_KEY"));
            bundle.putString(PushExtraKeys.pushTypeKey, TimeAndPushActions.notificationShowAction);
            PushService.startPushService(context, action, bundle);
        } else if (pushType.equalsIgnoreCase(TimeAndPushActions.notificationShowPersistAction)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PUSH_INTENT_KEY", intent.getParcelableExtra("PUSH_INTENT_KEY"));
            bundle.putString(PushExtraKeys.pushTypeKey, TimeAndPushActions.notificationShowPersistAction);
            PushService.startPushService(context, action, bundle);
        } else if (TimeAndPushActions.deletePushAction.equalsIgnoreCase(action)) {
            // A missing id is forwarded as -1, and PushService passes it on to removePush as it
            // is.
            int pushId = intent.getIntExtra(PushExtraKeys.pushIdKey, -1);
            Bundle bundle = new Bundle();
            bundle.putInt(PushExtraKeys.pushIdKey, pushId);
            PushService.startPushService(context, action, bundle);
        }

        //alarm
        else if (action.equalsIgnoreCase(AlarmActions.lowPowerAlarm)) {
            PushService.startPushService(context, AlarmActions.lowPowerAlarm, null);
        } else if (action.equalsIgnoreCase(AlarmActions.memoryCleanAlarm)) {
            PushService.startPushService(context, AlarmActions.memoryCleanAlarm, null);
        } else if (action.equalsIgnoreCase(AlarmActions.junkFoundAlarm)) {
            PushService.startPushService(context, AlarmActions.junkFoundAlarm, null);
        } else if (action.equalsIgnoreCase(AlarmActions.privateCleanAlarm)) {
            PushService.startPushService(context, AlarmActions.privateCleanAlarm, null);
        } else if (action.equalsIgnoreCase(AlarmActions.promptScanAlarm)) {
            PushService.startPushService(context, AlarmActions.promptScanAlarm, null);
        } else if (action.equalsIgnoreCase(AlarmActions.promptLongScanAlarm)) {
            PushService.startPushService(context, AlarmActions.promptLongScanAlarm, null);
        } else if (action.equalsIgnoreCase(AlarmActions.cpuCoolAlarm)) {
            PushService.startPushService(context, AlarmActions.cpuCoolAlarm, null);
        } else if (action.equalsIgnoreCase(AlarmActions.appLockerAlarm)) {
            PushService.startPushService(context, AlarmActions.appLockerAlarm, null);
        } else if (action.equalsIgnoreCase(AlarmActions.appLockerSnooperAlarm)) {
            PushService.startPushService(context, AlarmActions.appLockerSnooperAlarm, null);
        }


        //time check
        else if (action.equalsIgnoreCase(TimeAndPushActions.fastTimeCheck)) {
            PushService.startPushService(context, TimeAndPushActions.fastTimeCheck, null);
        } else if (action.equalsIgnoreCase(TimeAndPushActions.slowTimeCheck)) {
            PushService.startPushService(context, TimeAndPushActions.slowTimeCheck, null);
        } else if (action.equalsIgnoreCase(TimeAndPushActions.slowerTimeCheck)) {
            PushService.startPushService(context, TimeAndPushActions.slowerTimeCheck, null);
        } else if (action.equalsIgnoreCase(TimeAndPushActions.slowestTimeCheck)) {
            PushService.startPushService(context, TimeAndPushActions.slowestTimeCheck, null);
        }

    }
}
