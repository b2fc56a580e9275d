package com.galleza.lovepiggy;

/**
 * Adds nothing to AbstractArrayQueue; capacity passes straight through.
 */
abstract class AbstractBoundedQueue<E> extends AbstractArrayQueue<E> {
    public AbstractBoundedQueue(int capacity) {
        super(capacity);
    }
}
