/*
 * Loads a Gson-parsed configuration object of type T once, during construction, and hands it to
 * the subclass through onConfigReady. With the external flag off, a file in the app's private
 * storage wins over a same-named asset, and the default object is used when neither parses. A
 * private file that parses is deleted, so it is consumed once. The default object also fixes the
 * concrete class Gson builds. Remote refresh is left to subclasses: loadConfig only forwards a
 * String TypeToken to fetchRemote.
 */
package app.push;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractConfigLoader<T extends Validatable> {

    private final Context appContext;
    private final T defaultConfig;
    private final String fileName;
    /**
     * Assigned in initConfig; volatile so a thread other than the constructing one sees the
     * assigned object.
     */
    private volatile T config;
    /**
     * While false, initConfig reads the private file and the asset; while true, it tries the
     * download-directory file first.
     */
    private final AtomicBoolean externalAvailable = new AtomicBoolean(false);


    public AbstractConfigLoader(Context context, T defaultConfig, String configFileName) {
        // Keeps the application context rather than the caller's, so the loader does not hold on
        // to an Activity.
        this.appContext = context.getApplicationContext();
        this.defaultConfig = defaultConfig;
        this.fileName = configFileName;
        // initConfig calls the abstract onConfigReady from here, so a subclass override runs
        // before the subclass's own field initializers and constructor body.
        initConfig();
    }


    private void initConfig() {
        Context context = appContext;
        String fileName = this.fileName;
        if(externalAvailable.get()) {
            T ec = readExternalConfig(context, fileName);
            if (ec == null) {
                //外部读取失败,从内部取
                T ac = readAssetConfig(context, fileName);
                if (ac == null) {
                    config = defaultConfig;
                }
            }
        } else {
            // 优先内部文件,其次assets,都没有时使用默认配置
            T ic = readInternalConfig(context, fileName);
            // Both sources are read even when the private file parses, and in that case the asset
            // result is discarded.
            T ac = readAssetConfig(context, fileName);
            if(ic == null && ac == null) {
                config = defaultConfig;
            } else if(ic != null) {
                config = ic;
            } else {
                config = ac;
            }
        }

        // Ensures onConfigReady receives defaultConfig rather than null whenever no source
        // produced an object.
        if(config == null) {
            config = defaultConfig;
        }

        onConfigReady(config);
    }


    private T readAssetConfig(Context context, String fileName) {
        T config = null;
        InputStreamReader isr = null;
        try {
            InputStream ins = context.getAssets().open(fileName);
            isr = new InputStreamReader(ins, "UTF-8");
            // A missing asset makes open throw, and the catch below turns that into a null result.
            config = this.<T>parseConfig(isr, defaultConfig);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return config;
    }

    private Object fileLock = new Object();

    private T readInternalConfig(Context context, String fileName) {
        // Serialises private-file reads on this instance, so two callers cannot both parse and
        // delete the same file.
        synchronized (fileLock) {
            T config = null;
            InputStreamReader reader = null;
            try {
                InputStream ins = context.openFileInput(fileName);
                reader = new InputStreamReader(ins, "UTF-8");
            } catch (Exception ignored) {

            }
            if (reader != null) {
                config = this.<T>parseConfig(reader, defaultConfig);
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A malformed file parses to null and is left on disk, so every later construction
                // tries it again.
                if (config != null) {
                    //parse success, delete file
                    File file = new File(context.getFilesDir(), fileName);
                    file.delete();
                }
            }
            return config;
        }
    }

    private T readExternalConfig(Context context, String fileName) {
        T config = null;
        InputStreamReader isr = null;
        try {
            // A missing file makes FileInputStream throw; the exception is printed and the method
            // returns null.
            File file = new File(ApkFileUtil.getDownloadDir(), fileName);
            InputStream ins = new FileInputStream(file);
            isr = new InputStreamReader(ins, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isr != null) {
            config = this.<T>parseConfig(isr, defaultConfig);
            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }


    @SuppressWarnings("unchecked")
    private <T1 extends Validatable> T1 parseConfig(Reader reader, T1 defaultConfig) {
        T1 config = null;
        try {
            Gson gson = new Gson();
            // Gson builds an instance of defaultConfig's runtime class, so a subclass default
            // yields that subclass. Malformed JSON throws and is caught, giving null, and an empty
            // stream also gives null.
            config = (T1) gson.fromJson(reader, defaultConfig.getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }


    public abstract void onConfigReady(T config);

    public void loadConfig() {
        // TypeToken has to be subclassed to capture its type argument, which is why an anonymous
        // subclass is created here.
        TypeToken<String> typeRef = new TypeToken<String>(){};
        fetchRemote(typeRef);
    }


    public abstract void fetchRemote(TypeToken<String> typeRef);
}
