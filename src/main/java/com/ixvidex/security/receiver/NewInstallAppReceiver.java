/*
 * Reacts to package installs and removals. When another app is removed, its push record is
 * dropped. A newly added package is scanned with AppScanner, and only the scan's finish callback
 * acts. If the scan found a dangerous app, a danger notification goes out and
 * NewInstallPopViewActivity opens. Otherwise a risky app gets a risk notification and a popup
 * check, and a clean install gets a popup check and a toast naming the app. Both notification
 * helpers build a message around the app icon, show it through RiskFoundPush, record the push id
 * under the package and, if the global rule allows, register the app with ScanManager.
 */
package com.ixvidex.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.NewInstallPopViewActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.mgr.ScanManager;
import com.dr.avl.entity.info.AppInfo;

import dr.security.drlibrary.push.PushConstants;

import java.util.List;

import app.push.AdConfigLoader;
import app.push.AppScanner;
import app.push.DrawableUtils;
import app.push.NewInstallDangerPushMessage;
import app.push.PermissionPushMessage;
import app.push.PopViewManager;
import app.push.PushConfig;
import app.push.PushContent;
import app.push.PushDispatcher;
import app.push.RiskFoundPush;

public class NewInstallAppReceiver extends BroadcastReceiver {

    String tag = "NewInstallAppReceiver";


    /**
     * Uses the PUSH_RISK_FOND rule and the riskShowDialog flag; otherwise it matches
     * pushDangerNotification step for step.
     */
    private void pushRiskNotification(Context context, AppInfo entity) {
        String appStr = context.getResources().getString(
                R.string.notification_check);
        String content = context.getResources().getString(R.string.notification_app_desc);
        String title = context.getResources().getString(
                R.string.notification_risk_title);

        Bitmap bitmap = DrawableUtils.toBitmap(entity.getAppIcon(context));
        // Without an icon bitmap nothing is shown, recorded or registered.
        if (bitmap != null) {
            // The id is the current time in 10-second units: 1,234,567,890,123 ms gives
            // 123,456,789. Two pushes within the same 10-second span get the same id.
            int pushIdNew = (int) (System.currentTimeMillis() / 10000);
            PushConfig.PushRuleItem pushRuleItem = AdConfigLoader.getInstance(context).getPushConfig().getRule("PUSH_RISK_FOND");

            PermissionPushMessage message = new PermissionPushMessage(title,content,appStr,bitmap,
                    entity.getPackageName(), pushIdNew, pushRuleItem);
            message.appName = entity.getAppName();
            new RiskFoundPush(message).show();

            // The record ties the id to the package name, and the removal branch of onReceive
            // drops it again.
            PushDispatcher.getInstance(context).addPushRecord(entity.getPackageName(), pushIdNew);


            if (AdConfigLoader.getInstance(context).getPushConfig().globRule.riskShowDialog) {
                ScanManager.getInstance().addPushedApp(entity, pushIdNew);
            }
        }

    }

    private void pushDangerNotification(Context context, AppInfo entity) {
        String appStr = context.getResources().getString(
                R.string.notification_fix);
        String content = context.getResources().getString(R.string.notification_danger_desc);
        String title = context.getResources().getString(
                R.string.notification_danger_title);

        Bitmap bitmap = DrawableUtils.toBitmap(entity.getAppIcon(context));
        if (bitmap != null) {
            int pushId = (int) (System.currentTimeMillis() / 10000);
            PushConfig.PushRuleItem pushRuleItem = AdConfigLoader.getInstance(context).getPushConfig().getRule("PUSH_NEW_INSTALL_DANGEROUS");
            NewInstallDangerPushMessage message = new NewInstallDangerPushMessage(title,content,appStr,bitmap,
                    entity.getPackageName(), pushId, pushRuleItem);
            message.appName = entity.getAppName();
            new RiskFoundPush(message).show();
            PushDispatcher.getInstance(context).addPushRecord(entity.getPackageName(), pushId);
            // The danger path is gated by virusShowDialog, while the risk path is gated by
            // riskShowDialog.
            if (AdConfigLoader.getInstance(context).getPushConfig().globRule.virusShowDialog) {
                ScanManager.getInstance().addPushedApp(entity, pushId);
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Uri data = intent.getData();
                // Package broadcasts carry a package: URI whose scheme-specific part is the
                // package name.
                String appPkgName = data.getSchemeSpecificPart();
                //卸载了非本APP
                if (!appPkgName.equalsIgnoreCase(Constant.ApplicationId)) {
                    PushDispatcher.getInstance(context).removePushRecord(appPkgName);
                }
            } else if (action != null && action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                Uri data = intent.getData();
                final String packageName = data.getSchemeSpecificPart();

                // The scan callback captures context and packageName, which is why both are final.
                AppScanner.getInstance().scanPackage(packageName, new AppScanner.ScanCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onScanning(String currAppName, String icon, String pkgName) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onScanFinished(List<AppInfo> dangerous, List<AppInfo> risky) {
                        // Dangerous results take precedence over risky ones, and only the first
                        // entry of either list is acted on.
                        if (dangerous != null && dangerous.size() > 0) {
                            AppInfo scanEntity = dangerous.get(0);
                            pushDangerNotification(context, scanEntity);
                            // A receiver context needs the new-task flag to start an activity; the
                            // scanned AppInfo goes along under the "AppInfo" extra.
                            context.startActivity(new Intent(context, NewInstallPopViewActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("AppInfo", scanEntity));
                        }

                        else if (risky != null && risky.size() > 0 ) {
                            AppInfo scanEntity = risky.get(0);
                            pushRiskNotification(context, scanEntity);
                            // Unlike the dangerous path, risky and clean installs go through
                            // PopViewManager.checkPop for the new package.
                            PopViewManager.getInstance(context).checkPop(packageName);
                        }
                        else {
                            PopViewManager.getInstance(context).checkPop(packageName);
                            // The toast content is always valid, with a fixed push id of 999 and
                            // type 0; its label is looked up only when getLabel is called.
                            PushDispatcher.getInstance(context).showTip(PushConstants.TipType.TOAST, new PushContent() {

                                @Override
                                public boolean isValid() {
                                    return true;
                                }

                                @Override
                                public int getPushId() {
                                    return 999;
                                }

                                @Override
                                public int getType() {
                                    return 0;
                                }

                                @Override
                                public void onShown() {

                                }

                                @Override
                                public String getLabel() {
                                    // Resolves the installed app's display label through
                                    // PackageManager; if the package is not found, the error is
                                    // printed and the empty default is returned.
                                    PackageManager pm = context.getPackageManager();

                                    ApplicationInfo applicationInfo;
                                    String applicationName = "";
                                    try {
                                        PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                                        applicationInfo = packageInfo.applicationInfo;
                                        applicationName = applicationInfo.loadLabel(pm).toString();
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    return applicationName;
                                }
                            });

                        }
                    }
                });
            }
        }
    }
}
