package app.push;

import com.ixvidex.security.entity.AppEntity;

/**
 * The config fetch run when the network comes up.
 */
public class NetConnectedTask extends ConfigTask {

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.NET_CONNETED;
    }
}
