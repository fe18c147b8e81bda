/*
 * Abstracts posting Runnables to a task queue or to the main thread, with optional delay and
 * removal. The default methods pass a delay of 0 or a null task to the abstract ones, so
 * implementations must accept both.
 */
package com.fendavik.activity.main;

public interface ITaskScheduler {

    /**
     * 向任务队列添加一个task
     */
    void queueEventWithDelay(final Runnable task, final long time);

    /**
     *
     * 向主线程延时添加一个task
     */
    void runOnMainThread(final Runnable task, final long delay);

    /**
     * 移除一个task
     */
    void removeEvent(final Runnable task);


    default void queueEvent(final Runnable task){
        queueEventWithDelay(task,0);
    }
    default void runOnMainThread(final Runnable task){
       runOnMainThread(task,0);
    }

    default void removeAllEvents(){
        removeEvent(null);
    }
}
