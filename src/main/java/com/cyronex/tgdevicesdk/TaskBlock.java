package com.cyronex.tgdevicesdk;

/**
 * Callback of a TaskModel, run when one of its frames or the whole task finishes.
 */
public interface TaskBlock {
    void onFinish(TaskModel task, boolean success);
}
