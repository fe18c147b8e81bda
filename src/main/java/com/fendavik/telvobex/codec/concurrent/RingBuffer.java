/*
 * Fixed-capacity circular store of references shared between threads. Two atomic counters grow
 * without bound: the tail counts writes and the head counts reads. Each counter is reduced modulo
 * the capacity to pick a slot in an atomic reference array. addItem and popHead each claim an
 * index with getAndIncrement, popTail moves the tail back with a compare-and-set loop, and isEmpty
 * compares the raw counters.
 */
package com.fendavik.telvobex.codec.concurrent;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class RingBuffer<T> {
    private final AtomicInteger mTailIndex = new AtomicInteger(0);
    private final AtomicInteger mHeadIndex = new AtomicInteger(0);
    private final int size;
    private final AtomicReferenceArray<T> mInnerContainer;

    public RingBuffer(int size) {
        this.size = size;
        this.mInnerContainer = new AtomicReferenceArray<>(size);
    }

    public int capacity() {
        return this.size;
    }

    /**
     * 从Tail插入。注意，当满后，新插入的元素会覆盖头所在的元素。
     * */
    public void addItem(T item) {

        // The slot is the old tail count modulo size; with size 4, the fifth add (count 4) writes
        // slot 0.
        mInnerContainer.set(mTailIndex.getAndIncrement() % this.size, item);

    }

    /**
     * 从头部取。
     */
    public T popHead() {

        return mInnerContainer.get(mHeadIndex.getAndIncrement() % this.size);

    }

    /**
     * 从尾部取。
     */
    public T popTail() {

        int tail;
        do {
            tail = mTailIndex.get();
            if (tail <= 0) {
                return null;
            }
        } while (!mTailIndex.compareAndSet(tail, tail - 1));
        return mInnerContainer.get((tail - 1) % this.size);

    }

    @Deprecated
    public T getItem(int index) {

        return mInnerContainer.get(index % this.size);

    }
    /**
     * 返回RingBuffer的头部索引。
     */
    public AtomicInteger head() {

        return new AtomicInteger(mHeadIndex.get());

    }

    /**
     * 返回RingBuffer的尾部索引。
     */
    public AtomicInteger tail() {

        return new AtomicInteger(mTailIndex.get());

    }
    /**
     * 判断RingBuffer是否为空。
     */
    public boolean isEmpty() {

        return mHeadIndex.get() == mTailIndex.get();

    }

}
