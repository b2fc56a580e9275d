/*
 * Gives an array queue base a volatile producer index that subclasses read and update by an atomic
 * compare-and-swap.
 */
package com.galleza.lovepiggy;

abstract class ProducerSequenceBase<E> extends ArrayQueueBase<E> {
    /**
     * The offset is looked up by the field's name as a string, so that string must match the
     * field.
     */
    private static final long PRODUCER_INDEX_OFFSET = UnsafeAccess.fieldOffset(ProducerSequenceBase.class, "producerIndex");
    private volatile long producerIndex;

    public ProducerSequenceBase(int capacity) {
        super(capacity);
    }

    protected final long getProducerIndex() {
        return producerIndex;
    }

    protected final boolean casProducerIndex(long oldIndex, long newIndex) {
        return UnsafeAccess.UNSAFE.compareAndSwapLong(this, PRODUCER_INDEX_OFFSET, oldIndex, newIndex);
    }
}
