package app.push;

/**
 * 应用上锁提示
 */
public class AppLockerPushMessage extends BasePushCheck {
    @Override
    public String getKey() {
        return "PUSH_APP_LOCKER";
    }

    @Override
    public void check() {

    }

}
