/*
 * A task of type UPDATE_CONFIG that asks UpgradeManager whether the config offers a newer version
 * than the one installed. If it does, the task writes that version code to AppSettings.
 */
package app.push;

import android.content.Context;

import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.task.TaskEvent;

/**
 * Records the version the config offers when it is newer than the installed one.
 */
public class UpdateConfigTask implements TaskEvent {

    private final Context context;

    public UpdateConfigTask(Context context) {
        this.context = context;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.UPDATE_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        UpgradeManager upgradeManager = UpgradeManager.getInstance(this.context);
        // hasUpdate is true only when the upgrade config is marked available and its version code
        // is higher than the installed one. For example, 12 against 11 is recorded, while 11
        // against 11 is not.
        if (upgradeManager.hasUpdate()) {
            AppSettings.getInstance().setAppNeedUpdateVersion(upgradeManager.getNewVersion());
        }
        // Returns true whether or not an update was found.
        return true;
    }
}
