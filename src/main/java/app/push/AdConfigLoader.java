package app.push;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import dr.security.drlibrary.LibConstants;

/**
 * Holds the app's CloudConfig. At start it is read from the internal file, then
 * assets/cloud_config.json, then the class defaults (AbstractConfigLoader); loadConfig() fetches
 * it again from the config server that CloudConfig names, or from the server that the system
 * property {@link #SERVER_PROPERTY} points at.
 */
public class AdConfigLoader extends AbstractConfigLoader<CloudConfig> {

    public static final String SERVER_PROPERTY = "app.config.server";

    static final String FILE_NAME = "cloud_config.json";

    private static AdConfigLoader instance;

    // Set by onConfigReady, which the super constructor already calls: no initializers here.
    private CloudConfig config;

    public boolean enabled;

    private Context context;

    private AdConfigLoader(Context context) {
        super(context, new CloudConfig(), FILE_NAME);
        this.context = context.getApplicationContext();
    }

    public static synchronized AdConfigLoader getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AdConfigLoader(context);
        }
        return instance;
    }

    /**
     * The push part of the stored config changed: read the config again.
     */
    public static synchronized void onPushConfigChanged(Context context) {
        instance = new AdConfigLoader(context);
    }

    @Override
    public void onConfigReady(CloudConfig config) {
        this.config = config;
        this.enabled = config.fastchargeGuidOpen;
    }

    /**
     * Fetches the config from the server. A valid answer is used at once, kept in the internal file
     * for the next start, and announced with the config-change broadcast.
     */
    @Override
    public void fetchRemote(TypeToken<String> typeRef) {
        HttpURLConnection conn = null;
        try {
            String url = getProviderData().getServerUrl(context) + "/m/config?pubid=" + getProviderData().getId()
                    + "&type=cloud_config";
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String body = out.toString("UTF-8");
            CloudConfig remote = new Gson().fromJson(body, CloudConfig.class);
            if (remote == null || !remote.isValid()) {
                return;
            }
            FileOutputStream file = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            file.write(body.getBytes("UTF-8"));
            file.close();
            onConfigReady(remote);
            context.sendBroadcast(new Intent(LibConstants.ActionConstants.appConfigChangeAction));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public CloudConfig getConfig() {
        return config;
    }

    public PopConfig getPopConfig() {
        return config.getPop();
    }

    public PushConfig getPushConfig() {
        return config.getPush();
    }

    public CloudConfig.ScoreConfig getScoreConfig() {
        return config.getScoreConfig();
    }

    public CloudConfig.AdConfig getAdConfig() {
        return config.adConfig;
    }

    public String getSid() {
        return config.getSegmentId();
    }

    public ProviderData getProviderData() {
        return new ProviderData();
    }

    /**
     * The config provider: the publisher id and the server the config comes from.
     */
    public class ProviderData {

        public String getId() {
            return "smart_security";
        }

        public String getServerUrl(Context context) {
            return System.getProperty(SERVER_PROPERTY, config.getProtocolUrl().getConfigUrl(context));
        }
    }
}
