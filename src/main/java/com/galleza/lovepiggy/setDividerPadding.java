package com.galleza.lovepiggy;

/**
 * A collection of unused segments, necessary to avoid GC churn and zero-fill. This pool is a thread-safe static singleton.
 */
final class setDividerPadding {
    /**
     * The maximum number of bytes to pool.
     */
    static final long MAX_SIZE = 64 * 1024; // 64 KiB.

    /**
     * Singly-linked list of segments.
     */
    static layoutVertical cancel;

    /**
     * Total bytes in this pool.
     */
    static long GiftWishUploadImageAdapter;

    private setDividerPadding() {
    }

    /**
     * Pops the head under the class lock and unlinks it from the chain. Each pooled segment counts
     * 2 KiB, so at most 32 segments fit in 64 KiB.
     */
    static layoutVertical GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        synchronized (setDividerPadding.class) {
            if (cancel != null) {
                layoutVertical result = cancel;
                cancel = result.INotificationSideChannel$Stub;
                result.INotificationSideChannel$Stub = null;
                GiftWishUploadImageAdapter -= 2*1024;
                return result;
            }
        }
        // Allocation happens after the lock is released.
        return new layoutVertical(); // Pool is empty. Don't zero-fill while holding a lock.
    }

    static void cancelAll(layoutVertical segment) {
        // The segment must already be unlinked, with both links null.
        if (segment.INotificationSideChannel$Stub != null || segment.notify != null) throw new IllegalArgumentException();
        if (segment.cancel) return; // This segment cannot be recycled.
        synchronized (setDividerPadding.class) {
            if (GiftWishUploadImageAdapter + 2*1024 > MAX_SIZE) return; // Pool is full.
            GiftWishUploadImageAdapter += 2*1024;
            segment.INotificationSideChannel$Stub = cancel;
            // Both position fields are reset, so a reused segment starts empty.
            segment.INotificationSideChannel = 0;
            segment.GiftWishUploadImageAdapter = 0;
            cancel = segment;
        }
    }
}
