/*
 * Throttles dispatched actions. The first action passes straight to its callback, and later ones
 * are parked so only the newest waits. The constructor registers this object with getExpandedItem
 * using the given limit, and each cancel(int) call then delivers that newest action with the
 * latest callback.
 */
package com.galleza.lovepiggy;

import java.util.ArrayDeque;
import java.util.Deque;

public class findItemsWithShortcutForKey<A, S> implements getActionViewStatesKey.INotificationSideChannel<A, S>, getExpandedItem.cancel {
    private final Deque<A> pending = new ArrayDeque<>(1);
    private volatile boolean first = true;
    private volatile getActionViewStatesKey.GiftWishAddImageViewHolder<A> pendingCallback;

    public findItemsWithShortcutForKey(int frameRateLimit) {
        getExpandedItem.GiftWishUploadImageAdapter(frameRateLimit, this);
    }

    @Override
    public void GiftWishUploadImageAdapter(getActionViewStatesKey<A, S> store, A action, getActionViewStatesKey.GiftWishAddImageViewHolder<A> callback) {
        if (first) {
            callback.GiftWishUploadImageAdapter(action);
            first = false;
        } else {
            pendingCallback = callback;
            synchronized (pending) {
                pending.addLast(action);
                // Keeps only the latest action: actions a then b queued between two cancel calls
                // leave only b.
                while (pending.size() > 1)
                    pending.removeFirst();
            }
        }
    }

    @Override
    public void cancel(int droppedFrames) {
        // Nothing is delivered before a second action arrives, since only then is a callback
        // stored.
        if (pendingCallback == null) return;
        getActionViewStatesKey.GiftWishAddImageViewHolder<A> callbackSnapshot = pendingCallback;
        A action;
        synchronized (pending) {
            action = pending.pollLast();
        }
        if (action == null) return;
        callbackSnapshot.GiftWishUploadImageAdapter(action);
    }
}
