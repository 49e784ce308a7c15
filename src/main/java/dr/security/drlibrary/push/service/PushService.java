/*
 * Runs push work off the main thread as an IntentService, fed by PushReceiver through
 * startPushService. startPushService puts the optional bundle under the "pushBunder" extra, and
 * onHandleIntent reads it back to pick a branch. A tapped notification is reported, counted and
 * launched as an activity or a service, and the status bar is then collapsed. A delete action
 * removes the push from PushDispatcher. Alarm and time-check actions are handed to PushDispatcher.
 */
package dr.security.drlibrary.push.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import dr.security.drlibrary.push.PushConstants.AlarmActions;
import dr.security.drlibrary.push.PushConstants.PushExtraKeys;
import dr.security.drlibrary.push.PushConstants.TimeAndPushActions;

import java.lang.reflect.Method;

import app.push.ObjectWrapper;
import app.push.StatisticsHelper;
import app.push.EventReporter;
import app.push.PushDispatcher;
import app.push.ServiceLauncher;

public class PushService extends IntentService {

    /**
     * Alarm and time-check callers pass a null bundle, so no extra is added. onHandleIntent then
     * sees a null bundle and an empty push type.
     */
    public static void startPushService(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(context, PushService.class);
        if (bundle != null) {
            intent.putExtra("pushBunder", bundle);
        }
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent);
    }

    /**
     * Looks up the status bar collapse method by name through reflection: "collapse" up to API 16
     * and "collapsePanels" after that. Any failure, such as a missing service or method, is caught
     * and only printed.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method method;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                method = statusBarService.getClass().getMethod("collapse");
            } else {
                method = statusBarService.getClass().getMethod("collapsePanels");
            }
            method.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument constructor lets the system create the service. The name is passed to
     * IntentService for its worker thread.
     */
    public PushService() {
        super("PushService");
    }

    public PushService(String name) {
        super(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, handling one queued intent at a time.
        String action = intent.getAction();
        String pushType = "";
        Bundle bundle = intent.getBundleExtra("pushBunder");
        if (bundle != null) {
            pushType = bundle.getString(PushExtraKeys.pushTypeKey);
        }
        if (TextUtils.isEmpty(pushType)) {
            pushType = "";
        }
        // This check stands apart from the chain below. After it runs, the second push-type check
        // and the action comparisons are still evaluated.
        if (pushType.equalsIgnoreCase(TimeAndPushActions.notificationShowAction)) {
            // The bundle is non-null here, because pushType can only be non-empty when a bundle
            // was found.
            Intent notificationIntent = bundle.getParcelable("PUSH_INTENT_KEY");
            if (notificationIntent == null) {
                return;
            }
            final int pushId = notificationIntent.getIntExtra(PushExtraKeys.pushIdKey, -1);
            EventReporter.report(ObjectWrapper.wrap(Integer.valueOf(pushId)));
            StatisticsHelper.record(1);
            // The push is removed from the dispatcher before its target activity starts. The
            // status bar is collapsed last so the notification panel closes once the launch is
            // requested.
            PushDispatcher.getInstance(this).removePush(pushId);
            startActivity(notificationIntent);
            collapseStatusBar(this);
        }

        if (pushType.equalsIgnoreCase(TimeAndPushActions.notificationShowPersistAction)) {
            Intent notificationIntent = bundle.getParcelable("PUSH_INTENT_KEY");
            if (notificationIntent != null) {
                final int pushId = notificationIntent.getIntExtra(PushExtraKeys.pushIdKey, -1);
                EventReporter.report(ObjectWrapper.wrap(Integer.valueOf(pushId)));
                StatisticsHelper.record(1);
                // this push id carries a service intent instead of an activity intent
                if (pushId == 1005) {
                    try {
                        ServiceLauncher.getInstance(this).startService();
                        if (notificationIntent != null) {
                            startService(notificationIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                startActivity(notificationIntent);
                collapseStatusBar(this);
            }
        } else if (TimeAndPushActions.deletePushAction.equalsIgnoreCase(action)) {
            // With no bundle nothing is removed. A bundle without an id passes -1 to removePush.
            final int pushId;
            if (bundle != null) {
                pushId = bundle.getInt(PushExtraKeys.pushIdKey, -1);
                PushDispatcher.getInstance(this).removePush(pushId);
            }


        } else if (action.equals(TimeAndPushActions.fastTimeCheck)) {
            PushDispatcher.getInstance(this).fastTimeCheck();
        } else if (action.equals(TimeAndPushActions.slowTimeCheck)) {
            PushDispatcher.getInstance(this).slowTimeCheck();
        } else if (action.equals(TimeAndPushActions.slowerTimeCheck)) {
            PushDispatcher.getInstance(this).slowerTimeCheck();
        } else if (action.equals(TimeAndPushActions.slowestTimeCheck)) {
            // The slowest check goes through the generic handleAction path. Each alarm action
            // below is also passed to handleAction unchanged.
            PushDispatcher.getInstance(this).handleAction(action);
        } else if (action.equalsIgnoreCase(AlarmActions.lowPowerAlarm)) {
            PushDispatcher.getInstance(this).handleAction(action);
        } else if (action.equalsIgnoreCase(AlarmActions.memoryCleanAlarm)) {
            PushDispatcher.getInstance(this).handleAction(action);
        } else if (action.equalsIgnoreCase(AlarmActions.junkFoundAlarm)) {
            PushDispatcher.getInstance(this).handleAction(action);
        } else if (action.equalsIgnoreCase(AlarmActions.privateCleanAlarm)) {
            PushDispatcher.getInstance(this).handleAction(action);
        } else if (action.equalsIgnoreCase(AlarmActions.promptScanAlarm)) {
            PushDispatcher.getInstance(this).handleAction(action);
        } else if (action.equalsIgnoreCase(AlarmActions.promptLongScanAlarm)) {
            PushDispatcher.getInstance(this).handleAction(action);
        } else if (action.equalsIgnoreCase(AlarmActions.cpuCoolAlarm)) {
            PushDispatcher.getInstance(this).handleAction(action);
        } else if (action.equalsIgnoreCase(AlarmActions.appLockerAlarm)) {
            PushDispatcher.getInstance(this).handleAction(action);
        } else if (action.equalsIgnoreCase(AlarmActions.appLockerSnooperAlarm)) {
            PushDispatcher.getInstance(this).handleAction(action);
        }
    }
}
