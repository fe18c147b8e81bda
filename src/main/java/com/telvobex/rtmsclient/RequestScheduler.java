/*
 * Matches responses to pending commands by command id. addRequest returns a Single that completes
 * when response() arrives for that command, or fails after TIME_OUT. Every pending request for an
 * id shares one list in the map, and all of them are completed together by the next response for
 * that id.
 */
package com.telvobex.rtmsclient;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.SingleSubject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RequestScheduler {
    /**
     * Timeout in milliseconds: six seconds.
     */
    private final static long TIME_OUT = 6000;
    /**
     * Links a request to the Single returned to the caller and the timeout task to cancel when it
     * is answered.
     */
    private static class RequestHolder {
        Request request;
        SingleSubject<byte[]> subject;
        ScheduledFuture<?> timeoutFuture;
        RequestHolder(Request req, SingleSubject<byte[]> subject, ScheduledFuture<?> timeout) {
            this.request = req;
            this.subject = subject;
            this.timeoutFuture = timeout;
        }
    }

    public static class Request {
        public Request(int cmd) {
            this.cmd = cmd;
        }

        public int cmd;
    }
    /**
     * One list per command id; several callers can wait on the same id at once. Guarded by this
     * object's monitor.
     */
    private final HashMap<Integer, List<RequestHolder>> mRequestMap = new HashMap<>();

    private final ScheduledExecutorService executorService;
    public RequestScheduler(ScheduledExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * Example: two addRequest(5) calls, then response(5, data), complete both Singles with the
     * same array.
     */
    public synchronized Single<byte[]> addRequest(int cmd) {
        SingleSubject<byte[]> msg = SingleSubject.create();
        Request req = new Request(cmd);
        if (!mRequestMap.containsKey(cmd)) {
            mRequestMap.put(cmd, new LinkedList<>());
        }
        List<RequestHolder> requestList = mRequestMap.get(cmd);
        // After TIME_OUT the Single fails, and the holder is removed by matching its Request
        // instance, so other waiters on the same command remain.
        ScheduledFuture<?> timeoutFuture = executorService.schedule(
                () -> {
                    msg.onError(new Exception("请求超时:" + cmd));
                    if (requestList == null) {
                        return;
                    }
                    synchronized (RequestScheduler.this) {
                        requestList.removeIf((holder) -> holder.request == req);
                    }
                },
                TIME_OUT, TimeUnit.MILLISECONDS);
        if (requestList != null) {
            requestList.add(new RequestHolder(req, msg, timeoutFuture));
        }
        return msg;
    }

    /**
     * Runs on the executor. All pending holders for cmd are moved out under the lock, then
     * completed outside it, so subscriber code does not run while the monitor is held.
     */
    public void response(int cmd, byte[] rsp) {
        executorService.execute(() -> {
            List<RequestHolder> removeList = new LinkedList<>();
            synchronized (RequestScheduler.this) {
                if (!mRequestMap.containsKey(cmd)) {
                    return;
                }
                List<RequestHolder> reqList = mRequestMap.get(cmd);
                if (reqList == null) {
                    return;
                }
                // Copying, then removing, empties the list, so each waiting request receives only
                // this one response.
                removeList.addAll(reqList);
                reqList.removeAll(removeList);
            }
            for (RequestHolder holder : removeList) {
                if (holder.timeoutFuture != null) {
                    // The timeout is cancelled before success is delivered, so the timeout error
                    // normally does not follow.
                    holder.timeoutFuture.cancel(false);
                }
                holder.subject.onSuccess(rsp);
            }
        });
    }
}
