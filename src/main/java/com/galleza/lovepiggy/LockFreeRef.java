/*
 * Lock-free queue that keeps its current QueueSegment in _cur and moves to the next segment when
 * the current one is frozen or closed. add, remove and compact each loop: they read _cur, try the
 * operation on that segment, and on failure swing _cur to segment.next() with a compare-and-set.
 * Only one thread's swap succeeds, and the others simply reread _cur.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeRef<E> {
    /**
     * Field updater over the volatile _cur, used for every segment swap after construction.
     */
    private static final AtomicReferenceFieldUpdater STATE;
    private volatile Object _cur;
    static {
        STATE = AtomicReferenceFieldUpdater.newUpdater(LockFreeRef.class, Object.class, "_cur");
    }

    public LockFreeRef(boolean singleConsumer) {
        this._cur = new QueueSegment(8, singleConsumer);
    }

    /**
     * Counts only the segment currently in _cur.
     */
    public final int size() {
        return ((QueueSegment) this._cur).size();
    }

    public final void compact() {
        while (true) {
            QueueSegment segment = (QueueSegment) this._cur;
            // A true close ends compaction. Otherwise _cur is advanced to the next segment and the
            // loop retries.
            if (segment.close()) {
                return;
            }
            // A failed compare-and-set means another thread already advanced _cur, and the loop
            // rereads it.
            STATE.compareAndSet(this, segment, segment.next());
        }
    }

    public final boolean add(E element) {
        while (true) {
            QueueSegment segment = (QueueSegment) this._cur;
            int result = segment.addLast(element);
            if (result == 0) {
                return true;
            }
            // addLast results: 0 means added, 1 means frozen (advance and retry), and 2 means
            // rejected (return false). Any other value just retries on the same _cur.
            if (result != 1) {
                if (result == 2) {
                    return false;
                }
            } else {
                // Current segment is frozen, move on to the next one and retry
                STATE.compareAndSet(this, segment, segment.next());
            }
        }
    }

    public final E remove() {
        while (true) {
            QueueSegment segment = (QueueSegment) this._cur;
            Object first = segment.removeFirst();
            // Any value other than FROZEN is returned as is, null included.
            if (first != QueueSegment.FROZEN) {
                return (E) first;
            }
            STATE.compareAndSet(this, segment, segment.next());
        }
    }
}
