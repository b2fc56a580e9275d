/*
 * Base for array-backed queues whose AtomicReferenceArray length comes from
 * PowerOfTwo.nextPowerOfTwo(capacity), with mask set to that length minus one, so a long sequence
 * number maps to a slot by bit-masking. Subclasses supply offer and poll. Iteration is
 * unsupported, and clear drains through poll.
 */
package com.galleza.lovepiggy;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReferenceArray;

abstract class AbstractArrayQueue<E> extends AbstractQueue<E> {

    protected final int mask;
    protected final AtomicReferenceArray<E> buffer;

    public AbstractArrayQueue(int capacity) {
        int actualCapacity = PowerOfTwo.nextPowerOfTwo(capacity);
        mask = actualCapacity - 1;
        buffer = new AtomicReferenceArray<E>(actualCapacity);
    }

    @Override
    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        // Keeps polling while poll returns an element or isEmpty still reports items, so a single
        // null poll does not end the drain.
        do { } while (poll() != null || !isEmpty());
    }

    protected final int index(long lookAheadElementIndex) {
        // The long is cast to int before masking; the low bits survive the cast, so with mask 7,
        // index 9 gives slot 1.
        return mask & ((int) lookAheadElementIndex);
    }

    protected final E elementAt(AtomicReferenceArray<E> buffer, int offset) {
        return buffer.get(offset);
    }

    protected final void setElement(AtomicReferenceArray<E> buffer, int offset, E e) {
        // lazySet is an ordered write that other threads may see slightly later than a plain
        // volatile set.
        buffer.lazySet(offset, e);
    }

    protected final E elementAt(int offset) {
        return elementAt(buffer, offset);
    }

    protected final int offset(long index, int mask) {
        return ((int) index) & mask;
    }
}
