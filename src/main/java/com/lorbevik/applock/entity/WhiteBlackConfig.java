/*
 * Gives static access to a single ConfigLoader for white_black.json, created lazily with the
 * application context on the first call to any entry point. downloadConfig asks the loader for a
 * new copy only when 12 hours have passed since the last recorded attempt and the network is
 * available. It then stores the current time in preferences.
 */
package com.lorbevik.applock.entity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import app.push.ConfigLoader;
import app.push.NetworkChecker;
import app.push.PrefsUtils;

public class WhiteBlackConfig {
	public static final String FILE_NAME = "white_black.json";
	private static final String TAG = "locker_" + WhiteBlackConfig.class.getSimpleName();
	private static ConfigLoader<WhiteBlackConfigBean> sLoader ;

    public static void init(Context context) {
        if (sLoader == null) {
            // The application context is kept so the static loader does not hold on to an
            // Activity.
            Context c = context.getApplicationContext();
            sLoader = new ConfigLoader<WhiteBlackConfigBean>(c,
            		new WhiteBlackConfigBean(), FILE_NAME) {
                // Changes are not acted on here, and callers read the latest values through
                // getConfig.
                @Override
				public void onConfigChanged(WhiteBlackConfigBean config, boolean fromNet) {
                }
            };
        }
    }

    public static void openDoor(Context context) {
        init(context);
        sLoader.openDoor();
    }

    public static void closeDoor(Context context) {
        init(context);
        sLoader.closeDoor();
    }

    public static WhiteBlackConfigBean getConfig(Context context) {
        init(context);
        return sLoader.getConfig();
    }

    /**
     * 检查间隔已过时下载白名单/黑名单配置文件
     *
     * @param context
     */
    public static void downloadConfig(Context context) {
		init(context);
		if (canCheck(context)) {
			sLoader.downloadConfig();
			// The time is stored once downloadConfig returns, so the next attempt waits a full
			// interval whatever the download's result.
			setCheckTime(context);
		}
    }
	public static void setCheckTime(Context context) {
		PrefsUtils.putLong(context, "APPLOCKER_CONFIG_WHITEBLACK_INTERVAL", System.currentTimeMillis());
	}

	public static long getCheckTime(Context context) {
		return PrefsUtils.getLong(context, "APPLOCKER_CONFIG_WHITEBLACK_INTERVAL");
	}

	public static boolean canCheck(Context context) {
		long current = System.currentTimeMillis();
		long interval = getCheckInterval();
		long checkTime = getCheckTime(context);
		// Example: a last check 13 hours ago gives 46,800,000 ms, which is past the 43,200,000 ms
		// interval. A stored time later than now gives a negative delta and no check.
		long deltaTime = current - checkTime;

		return (deltaTime >= interval && NetworkChecker.isNetworkAvailable(context));
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private static long getCheckInterval() {
		return 12 * 60 * 60 * 1000;  // 12 hours
	}
}
