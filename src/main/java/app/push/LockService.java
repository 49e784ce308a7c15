/*
 * Starts the lock monitor when the service is created and stops it when the service is destroyed.
 * START_STICKY asks the system to recreate the service after it is killed, and the service offers
 * no binding.
 */
package app.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app lock monitor running in the background.
 */
public class LockService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        LockServiceManager.getInstance().startMonitor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LockServiceManager.getInstance().stopMonitor();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
