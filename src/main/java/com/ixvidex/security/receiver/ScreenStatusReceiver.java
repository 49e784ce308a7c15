/*
 * Ties screen events to the popup scheduler. Screen-on and user-present both ask
 * PopViewManager.checkRulePop to try a popup. Screen-off calls restartPopCheck. A system-dialog
 * close is only logged.
 */
package com.ixvidex.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.push.PopViewManager;

import org.dragonboy.alog.ALog;

/**
 * 监听 亮灭屏广播
 */
public class ScreenStatusReceiver extends BroadcastReceiver {
    String tag = "ScreenStatusReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each branch compares with equals on the constant, so a null action matches nothing.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            ALog.d(tag, Log.VERBOSE, "screen on");
            PopViewManager.getInstance(context).checkRulePop();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            ALog.d(tag, Log.VERBOSE, "screen off");
            // Locking the screen restarts the popup check rather than attempting a popup.
            PopViewManager.getInstance(context).restartPopCheck();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            PopViewManager.getInstance(context).checkRulePop();
            ALog.d(tag, Log.VERBOSE, "screen unlock");
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) { // 关闭系统对话框
            ALog.d(tag, Log.VERBOSE, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
        }
    }
}
