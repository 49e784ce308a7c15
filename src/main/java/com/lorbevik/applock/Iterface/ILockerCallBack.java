package com.lorbevik.applock.Iterface;

import com.lorbevik.applock.entity.AppInfo;

/**
 * What the host app hears from the locker: a locked app left the foreground, the locker screen was
 * entered, and a launch target was asked for.
 */
public interface ILockerCallBack {
    void onAppExit(AppInfo appLockInfo);

    void onAppEnter();

    void onAppLauncher(String target);
}
