/*
 * Pairs a Task with a float speed; both fields are final, are set once in the constructor and are
 * exposed only through getters.
 */
package com.telvobex.uvctransmission.baseproject.frameio.message;

import com.telvobex.uvctransmission.baseproject.frameio.Task;

public class UploadSpeedMessage {

    private final Task task;
    private final float speed;

    public UploadSpeedMessage(Task task, float speed) {
        this.task = task;
        this.speed = speed;
    }

    public Task getTask() {
        return task;
    }

    public float getSpeed() {
        return speed;
    }
}
