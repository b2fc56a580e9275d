package com.galleza.lovepiggy;

import java.util.Objects;

/**
 * Bounded multi-producer, multi-consumer queue: each slot has a sequence number in the long array,
 * and producers and consumers claim slots by compare-and-set on their indexes.
 */
public class verifyAnchorView<E> extends isNestedScrollAccepted<E> {
    public verifyAnchorView(int capacity) {
        // Capacity is never below 2; a smaller request is raised to 2.
        super(Math.max(2, capacity));
    }

    @Override
    public boolean offer(E e) {
        // Null is rejected because poll and peek use null to mean empty.
        Objects.requireNonNull(e, "Null is not a valid element");

        // local load of field to avoid repeated loads after volatile reads
        final long mask = cancel;
        final long[] buffer = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;

        // cached consumer index, refreshed only when the slot looks occupied
        long cIndex = Long.MIN_VALUE;

        while (true) {
            final long currProducerIndex = GiftWishUploadImageAdapter();
            final long seqOffset = cancel(currProducerIndex);
            // A delta of 0 means the slot is free for this index. Negative means it still holds
            // the previous lap's element. Positive means another producer claimed it, so the loop
            // retries.
            final long delta = cancelAll(buffer, seqOffset) - currProducerIndex;
            if (delta == 0) {
                final long next = currProducerIndex + 1;
                // if we gained control then producerIndex will not match, another thread will
                // not be able to claim the same slot
                if (GiftWishUploadImageAdapter(currProducerIndex, next)) {
                    cancelAll(GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(currProducerIndex), e);
                    // release the element hint to poller
                    INotificationSideChannel(buffer, seqOffset, next);
                    return true;
                }
            } else if (delta < 0) {
                // poll has not moved this value forward, check whether the queue is full
                final long wrapPoint = currProducerIndex - (1 + mask);
                if (cIndex <= wrapPoint) {
                    // The consumer index is re-read only when the cached value says full, to avoid
                    // a volatile read per attempt.
                    cIndex = cancelAll();
                    if (cIndex <= wrapPoint) {
                        return false;
                    }
                }
            }
        }
    }

    @Override
    public E poll() {
        // local load of field to avoid repeated loads after volatile reads
        final long[] buffer = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
        long pIndex = -1;
        while (true) {
            final long currConsumerIndex = cancelAll();
            final long seqOffset = cancel(currConsumerIndex);
            final long next = currConsumerIndex + 1;
            // A delta of 0 means a producer has published the element for this index.
            final long delta = cancelAll(buffer, seqOffset) - next;
            if (delta == 0) {
                if (INotificationSideChannel(currConsumerIndex, next)) {
                    final long offset = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(currConsumerIndex);
                    E e = INotificationSideChannel(offset);
                    cancelAll(offset, null);
                    // hand the slot to the producer of the next lap
                    INotificationSideChannel(buffer, seqOffset, currConsumerIndex + cancel + 1);
                    return e;
                }
            } else if (delta < 0 && currConsumerIndex >= pIndex) {
                pIndex = GiftWishUploadImageAdapter();
                // The indexes are equal, so the queue is empty.
                if (currConsumerIndex == pIndex) {
                    return null;
                }
            }
        }
    }

    @Override
    public E peek() {
        long currConsumerIndex;
        E e;
        // Loops while the slot reads null but the producer is ahead, since an element there is
        // being written or was just taken.
        do {
            currConsumerIndex = cancelAll();
            // other threads may be updating ordered, but element of interest won't
            e = INotificationSideChannel(GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(currConsumerIndex));
            // only return null if queue is empty
        } while (e == null && currConsumerIndex != GiftWishUploadImageAdapter());
        return e;
    }

    @Override
    public int size() {
        // It is possible for a thread to be interrupted or reschedule between the read of the producer and
        // consumer indices, therefore protection is required to ensure size is within valid range. In the
        // event of concurrent polls/offers to this method the size is OVER estimated as we read consumer
        // index BEFORE the producer index.
        long before = cancelAll();
        while (true) {
            final long currentProducerIndex = GiftWishUploadImageAdapter();
            final long after = cancelAll();
            // The result is returned only when the consumer index did not move while the producer
            // index was read.
            if (before == after) {
                return (int) (currentProducerIndex - after);
            } else {
                before = after;
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Order matters! Loading consumer before producer allows for producer increments after consumer index is read.
        // This ensures this method is conservative in it's estimate. Note that as this is an MPMC there is
        // nothing we can do to make this an exact method.
        return cancelAll() == GiftWishUploadImageAdapter();
    }
}
