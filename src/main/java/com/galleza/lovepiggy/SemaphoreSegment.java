/*
 * A fixed-size segment in a linked segment list whose slots are atomic references. setSlot marks a
 * slot cancelled and then reports it to the base class.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends LinkedSegment<SemaphoreSegment> {
    /**
     * Sized by the same call that slotCount returns, so slot indices match the array bounds.
     */
    AtomicReferenceArray slots = new AtomicReferenceArray<>(SemaphoreConstants.segmentSize());

    public SemaphoreSegment(long j, SemaphoreSegment semaphoreSegment, int i) {
        super(j, semaphoreSegment, i);
    }

    @Override
    public int slotCount() {
        return SemaphoreConstants.segmentSize();
    }

    /**
     * The marker is written before slotCleared runs, so the base class sees the slot already
     * marked.
     */
    public final void setSlot(int i) {
        slots.set(i, SemaphoreConstants.cancelledMarker());
        slotCleared();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + segmentId() + ", hashCode=" + hashCode() + ']';
    }
}
