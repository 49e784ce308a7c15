/*
 * Turns package-install and full-removal broadcasts into app actions: on install it strips the
 * "package:" prefix from the data string and registers the package with FilterManager, and on full
 * removal it re-announces the package name as an in-process local broadcast with action
 * "package_removed" and extra "packagename".
 */
package org.nt.notifylib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.push.FilterManager;
import app.push.NotifyCleanerLog;

public class AppsChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))   
        {   
            String packageName = null;           
            //获取安装应用程序的包名
            String data = intent.getDataString(); 
            // For data "package:com.example.app" the substring after the 8-character prefix gives
            // "com.example.app"; any other form leaves packageName null and the event is ignored.
            if (data.startsWith("package:")) {  
            	packageName = data.substring("package:".length());  
            }   
            if(packageName == null) return;
            NotifyCleanerLog.log("AppsChangedReceiver", "添加了应用==" + packageName);
            FilterManager.getInstance().addApp(context, packageName);
        }   
        
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_FULLY_REMOVED))   
        {   
            String packageName = null;           
            //获取被删除应用程序的包名
            String data = intent.getDataString(); 
            if (data.startsWith("package:")) {  
            	packageName = data.substring("package:".length());                   
            }   
            if(packageName != null) {
            	// Removal is only logged and forwarded here; listeners of the local broadcast
            	// decide what to drop.
            	NotifyCleanerLog.log("AppsChangedReceiver", "删除了应用==" + packageName);
            	LocalBroadcastManager.getInstance(context).sendBroadcast(
      			      new Intent().setAction("package_removed").putExtra("packagename", packageName));
            }
        }   
	}
}
