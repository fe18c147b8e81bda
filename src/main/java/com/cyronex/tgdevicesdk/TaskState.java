package com.cyronex.tgdevicesdk;

/**
 * State of a TaskModel; a new task waits to run.
 */
public enum TaskState {
    WaitRun
}
