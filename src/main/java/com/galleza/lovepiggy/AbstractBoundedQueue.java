package com.galleza.lovepiggy;

/**
 * Adds nothing to ArrayQueueBase; capacity passes straight through.
 */
abstract class AbstractBoundedQueue<E> extends ArrayQueueBase<E> {
    public AbstractBoundedQueue(int capacity) {
        super(capacity);
    }
}
