package app.push;

import android.content.Context;

import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.task.TaskEvent;

/**
 * Applies the ad part of a changed config to the ad manager and the ad SDK.
 */
public class AdConfigTask implements TaskEvent {

    private final Context context;

    public AdConfigTask(Context context) {
        this.context = context;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.AD_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        AdManager.getInstance().loadConfig();
        AdManager.getInstance().init();
        AdConfigCenter.getInstance().init(this.context, AdConfigLoader.getInstance(this.context).getAdConfig());
        return true;
    }
}
