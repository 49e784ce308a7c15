/*
 * Task event of type PUSH_CONFIG whose run calls PushSwitch.update with true and always reports
 * success.
 */
package app.push;

import android.content.Context;

import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.task.TaskEvent;

/**
 * Applies a changed push config: the push alarms are registered anew.
 */
public class PushConfigTask implements TaskEvent {

    private final Context context;

    public PushConfigTask(Context context) {
        this.context = context;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.PUSH_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        // Uses the context given to the constructor, not the one passed to excute.
        PushSwitch.update(this.context, true);
        return true;
    }
}
