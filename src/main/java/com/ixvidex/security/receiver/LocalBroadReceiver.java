/*
 * Routes app-local and system broadcasts. The two config-change actions start the work service
 * with their own notify type. A system-dialog close caused by the home key records the album-lock
 * and notification-enabled states as "1" or "0" and then calls AppUtils.onHomePressed. The
 * camera-permission action opens MainActivity in a new task with a "Permissions" extra.
 */
package com.ixvidex.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvidex.security.activity.MainActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.service.BackgroudWorkService;
import com.lorbevik.applock.mgr.PreferenceManager;

import dr.security.drlibrary.LibConstants;

import app.push.AppUtils;
import app.push.PushDispatcher;
import app.push.StatusStore;

public class LocalBroadReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String type = intent.getAction();
            // Actions are matched ignoring case, except the system-dialog action, which must match
            // exactly.
            if (!TextUtils.isEmpty(type)) {
                if (type.equalsIgnoreCase(LibConstants.ActionConstants.confFileChangeAction)) {
                    BackgroudWorkService.startWorkService(context, BackgroudWorkService.BroadCastNotfyType.APP_CONF_FILE_CONFIG_CHANGE);
                } else if (type.equalsIgnoreCase(LibConstants.ActionConstants.appConfigChangeAction)) {
                    BackgroudWorkService.startWorkService(context, BackgroudWorkService.BroadCastNotfyType.APP_CONFIG_CHANGE);

                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(type)) {
                    String reason = intent.getStringExtra(reasonKey);
                    // The recent-apps reason is matched but does nothing; any reason other than
                    // the two handled values is ignored too.
                    if (recentAppsValue.equals(reason)) {

                    } else if (homeKeyValue.equals(reason)) {
                        StatusStore.getInstance(context).putStatus("app_locker_album_status", PreferenceManager.getInstance().isAlbumLockEnabled() ? "1" : "0");
                        StatusStore.getInstance(context).putStatus("app_nf_open_status", PushDispatcher.isNotificationEnabled(context) ? "1" : "0");
                        AppUtils.onHomePressed(context);
                    }
                }else if(type.equalsIgnoreCase(LibConstants.ActionConstants.appCameraPermissions)){
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    // A receiver's context is not an activity, so the new-task flag is needed to
                    // start MainActivity from here.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.putExtra(Constant.IntentAction.INTNT_TYPE, "Permissions");
                    context.startActivity(mainIntent);
                }
            }
        }
    }


    /**
     * Extra key and reason values read from system-dialog close broadcasts; they are compared
     * case-sensitively.
     */
    final String reasonKey = "reason";
    final String recentAppsValue = "recentapps";
    final String homeKeyValue = "homekey";
}
