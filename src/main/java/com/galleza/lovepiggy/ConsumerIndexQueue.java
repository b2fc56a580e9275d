/*
 * Holds the consumer index in a volatile field that subclasses read directly and advance only
 * through a compare-and-set on the field's offset.
 */
package com.galleza.lovepiggy;

abstract class ConsumerIndexQueue<E> extends ConsumerQueueBase<E> {
    protected static final long CONSUMER_INDEX_OFFSET =
            UnsafeHelper.fieldOffset(ConsumerIndexQueue.class, "consumerIndex");
    private volatile long consumerIndex;

    public ConsumerIndexQueue(int capacity) {
        super(capacity);
    }

    /**
     * @return the consumer index
     */
    protected final long getConsumerIndex() {
        return consumerIndex;
    }

    protected final boolean casConsumerIndex(long expect, long newValue) {
        // Returns false when another thread moved the index first, and callers retry.
        return UnsafeHelper.UNSAFE.compareAndSwapLong(this, CONSUMER_INDEX_OFFSET, expect, newValue);
    }
}
