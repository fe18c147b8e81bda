/*
 * Thread-safe FIFO queue with an optional capacity, guarded by one ReentrantLock. Writers append
 * and signal, and readers block on the condition until an element exists. mWriteIndex always
 * equals the element count minus one, and filter and clear reset it to keep that true.
 */
package com.telvobex.util;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

public class ConcurrentRingBuffer<T> {

    private final int mCapacity;
    /**
     * Index of the newest element; -1 means empty.
     */
    private int mWriteIndex = -1;
    private final List<T> mQueue = new LinkedList<>();
    private final ReentrantLock mLock = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();

    /**
     * A capacity of zero or less means no limit.
     */
    public ConcurrentRingBuffer(int capacity) {
        mCapacity = capacity;
    }

    public ConcurrentRingBuffer() {
        this(0);
    }

    public boolean isWriteable() {
        // Returns false when the lock is held by another thread, even if room exists.
        if (mLock.tryLock()) {
            boolean writeable = (mWriteIndex + 1) < mCapacity || mCapacity <= 0;
            mLock.unlock();
            return writeable;
        }
        return false;
    }

    public T waitElementForRead(int timeout, TimeUnit timeUnit) {
        try {
            // The timeout bounds only acquiring the lock; the await below has no timeout and waits
            // until a writer signals.
            if (!mLock.tryLock(timeout, timeUnit)) {
                return null;
            }
            while (mWriteIndex < 0) {
                try {
                    mCondition.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    mLock.unlock();
                    return null;
                }
            }
            mWriteIndex--;
            T element = mQueue.remove(0);
            mLock.unlock();
            return element;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int writeElement(T ele) {
        int writeIndex = -1;
        mLock.lock();
        // Returns the new element's index, or -1 when full, e.g. with capacity 2 writes return 0,
        // then 1, then -1.
        if ((mWriteIndex + 1) < mCapacity || mCapacity <= 0) {
            writeIndex = ++mWriteIndex;
            mQueue.add(writeIndex, ele);
            mCondition.signal();
            writeIndex = mWriteIndex;
        }
        mLock.unlock();
        return writeIndex;
    }

    public int size() {
        mLock.lock();
        int size = mQueue.size();
        mLock.unlock();
        return size;
    }

    public int capacity() {
        return mCapacity;
    }

    public void filter(Predicate<T> predicate){
        mLock.lock();
        mQueue.removeIf(predicate);
        // Recomputed from the remaining size, because removeIf can drop elements anywhere.
        mWriteIndex = mQueue.size() - 1;
        mLock.unlock();
    }

    public void clear(){
        mLock.lock();
        mQueue.clear();
        mWriteIndex = -1;
        mLock.unlock();
    }
}
