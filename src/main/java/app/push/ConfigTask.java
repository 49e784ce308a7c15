package app.push;

import android.content.Context;

import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.task.TaskEvent;

/**
 * Fetches the app config from the config server; done once a new config has arrived.
 */
public class ConfigTask implements TaskEvent {

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.APP_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        AdConfigLoader loader = AdConfigLoader.getInstance(context);
        CloudConfig before = loader.getConfig();
        loader.loadConfig();
        return loader.getConfig() != before;
    }
}
