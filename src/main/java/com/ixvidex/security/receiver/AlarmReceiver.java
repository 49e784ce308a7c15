/*
 * Passes alarm broadcasts whose action matches the open/close-logo action, ignoring case, to
 * BackgroudWorkService.startAction along with that action; every other action is only logged.
 */
package com.ixvidex.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.service.BackgroudWorkService;

import org.dragonboy.alog.ALog;

public class AlarmReceiver extends BroadcastReceiver {
    final String tag = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String type = intent.getAction();

            ALog.d(tag,Log.VERBOSE,"onReceive:" + tag + type);
            // Calling equalsIgnoreCase on the constant keeps a null action from throwing; it
            // simply fails the match.
            if (Constant.IntentAction.INTNT_TYPE_OPEN_CLOSE_LOGO.equalsIgnoreCase(type)) {
                BackgroudWorkService.startAction(context,type);
            }
        }
    }
}
