/*
 * Bounded array queue in which a null slot means free. offer fills the slot at the producer index
 * and poll empties the slot at the consumer index. Each then publishes its advanced index with an
 * ordered store. Neither index is updated with a compare-and-set, so each side must be driven by a
 * single thread at a time. size and isEmpty read both indexes with volatile loads.
 */
package com.galleza.lovepiggy;

import java.util.Objects;

public final class NestedScrollQueue<E> extends CircularArrayQueue<E> {
    public NestedScrollQueue(int capacity) {
        super(capacity);
    }

    @Override
    public boolean offer(E e) {
        Objects.requireNonNull(e, "null elements not allowed");
        E[] buffer = this.buffer;
        long index = this.producerIndex;
        // offsetOf turns the index into the slot offset used by loadElement and storeElement.
        long offset = offsetOf(index);
        // Slot still occupied: the queue is full
        if (loadElement(buffer, offset) != null) {
            return false;
        }
        // The element is stored before the index moves, so a reader that sees the new producer
        // index also sees the element.
        storeElement(buffer, offset, e);
        setProducerIndex(index + 1);
        return true;
    }

    @Override
    public E poll() {
        long index = this.consumerIndex;
        long offset = offsetOf(index);
        E[] buffer = this.buffer;
        E element = loadElement(buffer, offset);
        if (element == null) {
            return null;
        }
        // The slot is cleared before the consumer index advances, which is what lets offer treat
        // it as free again.
        storeElement(buffer, offset, null);
        setConsumerIndex(index + 1);
        return element;
    }

    @Override
    public E peek() {
        // Reads the consumer slot without clearing it or moving the index.
        return elementAt(offsetOf(this.consumerIndex));
    }

    @Override
    public int size() {
        long before = readConsumerIndex();
        while (true) {
            long producer = readProducerIndex();
            long after = readConsumerIndex();
            // Retry until the consumer index is stable around the producer read
            if (before == after) {
                // Example: consumer 5 and producer 9 give 4.
                return (int) (producer - after);
            }
            before = after;
        }
    }

    @Override
    public boolean isEmpty() {
        // Empty exactly when both indexes are equal at the moment of reading.
        return readProducerIndex() == readConsumerIndex();
    }

    private long readProducerIndex() {
        // Volatile read through Unsafe at a fixed field offset. The setters use putOrderedLong, a
        // cheaper store that still keeps earlier writes ordered before it.
        return UnsafeHolder.UNSAFE.getLongVolatile(this, QueueProducerFields.PRODUCER_INDEX_OFFSET);
    }

    private void setProducerIndex(long index) {
        UnsafeHolder.UNSAFE.putOrderedLong(this, QueueProducerFields.PRODUCER_INDEX_OFFSET, index);
    }

    private long readConsumerIndex() {
        return UnsafeHolder.UNSAFE.getLongVolatile(this, QueueConsumerFields.CONSUMER_INDEX_OFFSET);
    }

    private void setConsumerIndex(long index) {
        UnsafeHolder.UNSAFE.putOrderedLong(this, QueueConsumerFields.CONSUMER_INDEX_OFFSET, index);
    }
}
