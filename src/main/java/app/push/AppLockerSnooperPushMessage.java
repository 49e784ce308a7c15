package app.push;

import com.lorbevik.applock.entity.AppInfo;

/**
 * 应用上锁警告
 */

public class AppLockerSnooperPushMessage extends BasePushCheck {

    private AppInfo appInfo = null;

    public AppLockerSnooperPushMessage(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String getKey() {
        return "PUSH_APP_LOCKER_SNOOPER";
    }

    @Override
    public void check() {

    }

}
