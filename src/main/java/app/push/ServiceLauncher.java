/*
 * Lazily created singleton that starts BackgroudWorkService with an explicit startService intent.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.ixvidex.security.service.BackgroudWorkService;

/**
 * Starts the app's background service.
 */
public class ServiceLauncher {

    private static ServiceLauncher instance;

    private final Context context;

    private ServiceLauncher(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity; the
        // first caller's context is the one kept and later ones are ignored.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls cannot create two instances.
     */
    public static synchronized ServiceLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLauncher(context);
        }
        return instance;
    }

    public void startService() {
        context.startService(new Intent(context, BackgroudWorkService.class));
    }
}
