/*
 * Immutable event that pairs a task with the bytes sent so far and the total. Nothing checks that
 * progress stays within total or that total is nonzero, so a receiver that computes a percentage
 * must guard against zero.
 */
package com.telvobex.uvctransmission.baseproject.frameio.message;

import com.telvobex.uvctransmission.baseproject.frameio.Task;

/**
 * How far one task's upload has got, in bytes.
 */
public class UploadProgressMessage {
    private final Task task;
    private final long progress;
    private final long total;

    public UploadProgressMessage(Task task, long progress, long total) {
        this.task = task;
        this.progress = progress;
        this.total = total;
    }

    public Task getTask() {
        return task;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }
}
