package com.ixvidex.security.task;

import android.content.Context;

import com.ixvidex.security.entity.AppEntity;

/**
 * One config task that TaskManager runs; excute returns false when it should be tried again.
 */
public interface TaskEvent {

    AppEntity.TaskType getTaskType();

    boolean excute(Context context);
}
