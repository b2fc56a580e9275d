/*
 * Adds a volatile consumer index to a capacity-bound queue base. Subclasses read it plainly or
 * change it by compare-and-swap, using a field offset looked up once when the class loads.
 */
package com.galleza.lovepiggy;

abstract class ConsumerIndexedQueue<E> extends getChangedAfterNestedScroll<E> {
    private static final long CONSUMER_INDEX_OFFSET = getOutgoingEdges.cancel(ConsumerIndexedQueue.class, "consumerIndex");
    private volatile long consumerIndex;

    public ConsumerIndexedQueue(int capacity) {
        super(capacity);
    }

    protected final long consumerIndex() {
        return this.consumerIndex;
    }

    /**
     * Writes newValue only if the index still equals expect; on false nothing changed, and the
     * caller must reread before trying again.
     */
    protected final boolean casConsumerIndex(long expect, long newValue) {
        return getOutgoingEdges.GiftWishUploadImageAdapter.compareAndSwapLong(this, CONSUMER_INDEX_OFFSET, expect, newValue);
    }
}
