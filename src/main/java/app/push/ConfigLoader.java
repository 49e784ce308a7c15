/*
 * Keeps a Validatable config of type T and tells the subclass through onConfigChanged whenever it
 * changes. fromNet is false when the base loader reports a ready config and true after a download.
 * downloadConfig goes to the base loadConfig only while the door is open; the door starts open,
 * and openDoor and closeDoor switch it. fetchRemote reads the address from LockerEnvironment,
 * downloads on a new thread and parses the body with Gson into the default config's class.
 */
package app.push;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * A local JSON config (internal file, then assets, then the default) that can also be downloaded
 * from the app locker's config address while its door is open.
 */
public abstract class ConfigLoader<T extends Validatable> extends AbstractConfigLoader<T> {
    private T config;
    private final Context context;
    private final Class<?> type;
    private final String fileName;
    /**
     * volatile, so a close made on one thread is seen by the next downloadConfig on another.
     */
    private volatile boolean doorOpen = true;

    public ConfigLoader(Context context, T defaultConfig, String fileName) {
        super(context, defaultConfig, fileName);
        // The application context is held so the loader keeps no activity alive and can still
        // write the internal file later.
        this.context = context.getApplicationContext();
        this.type = defaultConfig.getClass();
        this.fileName = fileName;
    }

    public abstract void onConfigChanged(T config, boolean fromNet);

    @Override
    public void onConfigReady(T config) {
        this.config = config;
        onConfigChanged(config, false);
    }

    public T getConfig() {
        return config;
    }

    public void openDoor() {
        doorOpen = true;
    }

    public void closeDoor() {
        doorOpen = false;
    }

    public void downloadConfig() {
        if (doorOpen) {
            loadConfig();
        }
    }

    /**
     * Fetches the config on a worker; a valid answer replaces the config and is saved for the next
     * start. Failures keep the current config.
     */
    @Override
    public void fetchRemote(TypeToken<String> typeRef) {
        final String url = LockerEnvironment.getInstance().getConfigUrl();
        // Without an address no thread is started.
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // The \A delimiter makes next() return the whole body as one token; an empty
                    // body throws and ends in the catch.
                    String json = new Scanner(new InputStreamReader(conn.getInputStream(), "UTF-8")).useDelimiter("\\A").next();
                    conn.disconnect();
                    T loaded = (T) new Gson().fromJson(json, type);
                    if (loaded != null && loaded.isValid()) {
                        // The raw JSON is written before the field is replaced, so a failed write
                        // leaves the config as it was; onConfigChanged then runs on this worker
                        // thread, not the caller's.
                        FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                        out.write(json.getBytes("UTF-8"));
                        out.close();
                        config = loaded;
                        onConfigChanged(loaded, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
