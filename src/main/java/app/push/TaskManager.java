/*
 * Keeps at most one pending TaskEvent per TaskType and runs them. executeTask takes a pending task
 * of the given type or creates a new one, runs it, and keeps it for retry if it reports failure.
 * runTasks replays every pending task once the network is connected.
 */
package app.push;

import android.content.Context;

import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.mgr.IManager;
import com.ixvidex.security.task.TaskEvent;

import java.util.TreeMap;

/**
 * 任务队列管理
 * 任务 1 添加 2 执行
 */
public class TaskManager implements IManager {

    /**
     * A TreeMap keyed by the enum, so pending tasks run in the enum's declaration order, and a
     * newer task of the same type replaces the older one.
     */
    private TreeMap<AppEntity.TaskType, TaskEvent> tasks = new TreeMap<>();

    Context context;

    public TaskManager(Context context) {
        this.context = context;

    }


    /**
     * 添加任务
     */
    public void addTask(TaskEvent taskEvent) {

        // NET_CONNETED tasks are never stored, so one that fails is not retried.
        if (taskEvent != null && taskEvent.getTaskType() != AppEntity.TaskType.NET_CONNETED) {
            tasks.put(taskEvent.getTaskType(), taskEvent);
        }


    }

    /**
     * 移除任务
     */
    public void removeTask(TaskEvent taskEvent) {
        if (taskEvent != null) {
            tasks.remove(taskEvent.getTaskType());
        }
    }

    /**
     * 恢复执行刚才任务
     */
    public void runTasks(Context context) {

        // Without a connection nothing runs and the queue is kept. With one, every task runs once
        // and the queue is cleared whatever each task returns.
        if (NetworkUtils.isConnected(context)) {
            for (TaskEvent v : tasks.values()) {
                v.excute(context);
            }

            tasks.clear();
        }

    }

    public TaskEvent pollTask(AppEntity.TaskType type) {
        TaskEvent taskEvent = tasks.get(type);
        if (taskEvent != null) {
            tasks.remove(type);
        }
        return taskEvent;

    }


    /**
     * 执行任务
     */
    public void executeTask(Context context, AppEntity.TaskType type) {
        TaskEvent taskEvent = pollTask(type);

        // A type with no case here leaves taskEvent null, and the next step calls excute on it.
        // Every type passed in therefore needs a case.
        if (taskEvent == null) {
            //根据类型判断
            switch (type) {
                case APP_CONFIG: {
                    taskEvent = new ConfigTask();
                    break;
                }
                case NET_CONNETED: {
                    taskEvent = new NetConnectedTask();
                    break;
                }

                case UPDATE_CONFIG: {
                    taskEvent = new UpdateConfigTask(this.context);
                    break;
                }

                case APP_CONF_FILE: {
                    //新建配置文件的任务
                    taskEvent = new AppConfFileCheckTask(this.context);
                    break;
                }
                case AD_CONFIG: {
                    taskEvent = new AdConfigTask(this.context);
                    break;
                }
                case PUSH_CONFIG: {

                    taskEvent = new PushConfigTask(this.context);
                    break;
                }
            }


        }


        // false keeps the task for runTasks or a later executeTask. true drops any copy still
        // stored.
        if (!taskEvent.excute(context)) {
            //执行不成功 保存任务
            addTask(taskEvent);
        } else {
            //执行成功 清除任务
            removeTask(taskEvent);
        }

    }


    @Override
    public void init() {

    }

    @Override
    public void destory() {

    }
}
