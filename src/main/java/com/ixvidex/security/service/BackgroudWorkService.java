package com.ixvidex.security.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;

import app.push.AdConfigLoader;
import app.push.AppSettings;
import app.push.TaskManager;

/**
 * The app's background work: at app start it fetches the config, on the config-change broadcasts
 * it applies the new config through TaskManager, and on the logo alarm it shows or hides the
 * launcher icon as the config says. Tasks that failed are tried again on the next work.
 */
public class BackgroudWorkService extends IntentService {

    public enum BroadCastNotfyType {
        APP_CONF_FILE_CONFIG_CHANGE, APP_CONFIG_CHANGE
    }

    public static final String ACTION_APP_START = "com.antivirus.booster.smart.security.service.action.ACTION_APP_START";

    private static final String EXTRA_NOTIFY_TYPE = "notify_type";

    private static TaskManager taskManager;

    public BackgroudWorkService() {
        super("BackgroudWorkService");
    }

    public static void startAction(Context context, String action) {
        context.startService(new Intent(context, BackgroudWorkService.class).setAction(action));
    }

    public static void startWorkService(Context context, BroadCastNotfyType type) {
        context.startService(new Intent(context, BackgroudWorkService.class).putExtra(EXTRA_NOTIFY_TYPE, type));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (taskManager == null) {
            taskManager = new TaskManager(getApplicationContext());
        }
        taskManager.runTasks(this);
        BroadCastNotfyType type = intent == null ? null : (BroadCastNotfyType) intent.getSerializableExtra(EXTRA_NOTIFY_TYPE);
        String action = intent == null ? null : intent.getAction();
        if (type == BroadCastNotfyType.APP_CONFIG_CHANGE) {
            taskManager.executeTask(this, AppEntity.TaskType.AD_CONFIG);
            taskManager.executeTask(this, AppEntity.TaskType.UPDATE_CONFIG);
        } else if (type == BroadCastNotfyType.APP_CONF_FILE_CONFIG_CHANGE) {
            taskManager.executeTask(this, AppEntity.TaskType.APP_CONF_FILE);
        } else if (ACTION_APP_START.equals(action)) {
            taskManager.executeTask(this, AppEntity.TaskType.APP_CONFIG);
        } else if (Constant.IntentAction.INTNT_TYPE_OPEN_CLOSE_LOGO.equalsIgnoreCase(action)) {
            applyIconSetting();
        }
    }

    private void applyIconSetting() {
        boolean hide = AdConfigLoader.getInstance(this).getConfig().isHideIcon();
        if (hide == AppSettings.getInstance().isAppIconNewHide()) {
            return;
        }
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(launcher, PackageManager.MATCH_DISABLED_COMPONENTS)) {
            pm.setComponentEnabledSetting(new ComponentName(this, info.activityInfo.name), hide
                    ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    PackageManager.DONT_KILL_APP);
        }
        AppSettings.getInstance().setAppIconNewHide(hide);
        AppSettings.getInstance().setAppIconHideOrShowTime();
    }
}
