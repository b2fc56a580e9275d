/*
 * A linked node that packs its pointer count and cleaned-slot count into one volatile int, updated
 * through a field updater. It is removable when that value equals getMaxSlots, meaning no pointers
 * and every slot cleaned, and it is not yet removed. tryIncPointers retries its compare-and-set
 * until it wins or finds the node removable. incPointers adds one to the cleaned count and calls
 * onRemoved when that makes the node removable.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class Segment<S extends Segment<S>> extends LinkedNode<S> {

    private static final AtomicIntegerFieldUpdater POINTERS_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(Segment.class, "cleanedAndPointers");

    // Pointer count is kept in the upper 16 bits, the cleaned count in the lower bits.
    private volatile int cleanedAndPointers;

    private final long id;

    public final long getId() {
        return id;
    }

    @Override
    public boolean isRemovable() {
        int limit = cleanedAndPointers;
        return limit == getMaxSlots() && !isRemoved();
    }

    public abstract int getMaxSlots();

    public final boolean tryIncPointers() {
        while (true) {
            int limit = cleanedAndPointers;
            if (limit == getMaxSlots() && !isRemoved()) {
                return false;
            }
            if (POINTERS_UPDATER.compareAndSet(this, limit, limit + (1 << 16))) {
                return true;
            }
        }
    }

    public final boolean decPointers() {
        // With 32 slots, one pointer and 32 cleaned slots give 65568; subtracting 65536 leaves 32,
        // so this returns true.
        int newLimit = POINTERS_UPDATER.addAndGet(this, -(1 << 16));
        return newLimit == getMaxSlots() && !isRemoved();
    }

    public final void incPointers() {
        int newLimit = POINTERS_UPDATER.incrementAndGet(this);
        if (newLimit == getMaxSlots() && !isRemoved()) {
            onRemoved();
        }
    }

    public Segment(long id, S prev, int pointers) {
        super(prev);
        this.id = id;
        cleanedAndPointers = pointers << 16;
    }
}
