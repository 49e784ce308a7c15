/*
 * Runs as the app-config-file task: a config file found by ResourcePathUtils replaces the internal
 * cloud_config.json, then AdConfigLoader is rebuilt so it reads the new copy.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.task.TaskEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Takes a config file placed in the app's resource folder: copies it to the internal config file
 * and reads the config again.
 */
public class AppConfFileCheckTask implements TaskEvent {

    private final Context context;

    public AppConfFileCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.APP_CONF_FILE;
    }

    @Override
    public boolean excute(Context context) {
        String path = ResourcePathUtils.getAppFilePath(this.context, AdConfigLoader.FILE_NAME);
        if (TextUtils.isEmpty(path)) {
            // No file placed means nothing to take, which still counts as success.
            return true;
        }
        try {
            FileOutputStream out = this.context.openFileOutput(AdConfigLoader.FILE_NAME, Context.MODE_PRIVATE);
            out.write(Files.readAllBytes(new File(path).toPath()));
            out.close();
        } catch (Exception e) {
            // A failed read or write reports false and leaves the current loader in place.
            return false;
        }
        // Runs only after the copy is closed, since the new loader reads the internal file as it
        // is built.
        AdConfigLoader.onPushConfigChanged(this.context);
        return true;
    }
}
