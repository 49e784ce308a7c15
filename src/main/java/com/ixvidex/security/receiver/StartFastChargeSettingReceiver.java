/*
 * Opens BatteryInfoSettingActvity in a new task when the fast-charge go-settings action arrives.
 * The settings action derived from the package name is matched but does nothing. Any exception is
 * caught and printed.
 */
package com.ixvidex.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvidex.security.activity.BatteryInfoSettingActvity;

import org.dragonboy.alog.ALog;

/**
 *
 * 快充设置
 */

public class StartFastChargeSettingReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            String packageName = context.getPackageName();
            ALog.d("StartFastChargeSettingReceiver", Log.VERBOSE, action);

            // The package name and suffix are joined with no separator: package a.b gives
            // a.bopen_defender_settings.
            String  openSettingsAction = packageName + "open_defender_settings";

            if ("com.google.android.gms.fc.action.GO_SETTINGS".equals(action)) {
                Intent settings = new Intent(context, BatteryInfoSettingActvity.class);
                // The new-task flag is needed because a receiver's context is not an activity.
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settings);
            } else if(openSettingsAction.equals(action)){

            }
        } catch (Exception e) {
            // Failures from reading the intent or starting the activity end here, so the broadcast
            // completes without throwing.
            e.printStackTrace();
        }

    }
}
