/*
 * A fixed-capacity queue over an array of slots. Consumers claim a slot with a compare-and-set on
 * the consumer index and then clear it. offer writes the element before it publishes the next
 * producer index. poll and peek keep a cached producer index and reread the live one only when the
 * consumer index reaches the cache.
 */
package com.galleza.lovepiggy;

import java.util.Objects;

/**
 * Fixed-size array-based queue whose consumers claim slots by a CAS on the consumer index.
 */

public final class BoundedQueue<E> extends BoundedQueueState<E> {

    public BoundedQueue(int capacity) {
        super(capacity);
    }

    @Override
    public boolean offer(E e) {
        Objects.requireNonNull(e, "Null is not a valid element");
        final E[] buffer = this.buffer;
        final long mask = this.mask;
        final long currentProducerIndex = producerIndex();
        final long offset = elementOffset(currentProducerIndex);
        // An occupied slot means either that the queue is full or that a consumer has claimed the
        // slot but not yet cleared it. With mask 7, producer index 8 and consumer index 0 give
        // size 8, which is above the mask, so offer returns false.
        if (loadElementVolatile(buffer, offset) != null) {
            long size = currentProducerIndex - getConsumerIndex();
            if (size > mask) {
                return false;
            }
            else {
                // spin until a consumer has cleared the slot
                while (loadElementVolatile(buffer, offset) != null) {}
            }
        }

        storeElement(buffer, offset, e);
        // The index moves only after the store, so a consumer that sees the new index finds the
        // element already in place.
        setProducerIndex(currentProducerIndex + 1);
        return true;
    }

    @Override
    public E poll() {
        final long producerIndexCache = producerIndexCache();
        long currentConsumerIndex;
        do {
            currentConsumerIndex = getConsumerIndex();
            if (currentConsumerIndex >= producerIndexCache) {
                final long currProducerIndex = producerIndex();
                if (currentConsumerIndex >= currProducerIndex) {
                    return null;
                }
                setProducerIndexCache(currProducerIndex);
            }
        } while (!casConsumerIndex(currentConsumerIndex, currentConsumerIndex + 1));
        final long offset = elementOffset(currentConsumerIndex);
        final E[] buffer = this.buffer;
        E e = loadElement(buffer, offset);
        // Clearing the slot is what ends a producer's spin in offer.
        setElement(buffer, offset, null);
        return e;
    }

    @Override
    public E peek() {
        final long producerIndexCache = producerIndexCache();
        Object e;
        do {
            long currentConsumerIndex = getConsumerIndex();
            if (currentConsumerIndex >= producerIndexCache) {
                final long currProducerIndex = producerIndex();
                if (currentConsumerIndex >= currProducerIndex) {
                    return null;
                }
                setProducerIndexCache(currProducerIndex);
            }
            e = loadElementAt(elementOffset(currentConsumerIndex));
        } while (e == null);
        return (E) e;
    }

    @Override
    public int size() {
        long after = getConsumerIndex();
        while (true) {
            final long before = after;
            final long currentProducerIndex = producerIndex();
            after = getConsumerIndex();
            // The producer index is used only when the consumer index did not move around that
            // read, which keeps the difference consistent.
            if (before == after) {
                return (int) (currentProducerIndex - after);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return getConsumerIndex() == producerIndex();
    }
}
