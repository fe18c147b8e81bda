package com.telvobex.uvctransmission.logic.connect;

/**
 * What one connection check found: the status and what goes with it (a version, or the reason of a
 * failure).
 */
public class ConnectTaskResult<T> {
    private final ConnectStatus status;
    private final T data;

    public ConnectTaskResult(ConnectStatus status, T data) {
        this.status = status;
        this.data = data;
    }

    public ConnectStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
