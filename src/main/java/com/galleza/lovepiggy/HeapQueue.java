/*
 * Binary min-heap ordered by compareTo, kept in a growable array where slot i has its parent at (i
 * - 1) / 2. Each element records its owning heap and current slot: offer sets both through
 * INotificationSideChannel, swap keeps the slot current and removeAt clears them, so remove finds
 * an element in place without searching. poll, peek and remove hold the heap's monitor; when
 * Pools$Pool.GiftWishUploadImageAdapter() returns true, extra checks throw AssertionError.
 */
package com.galleza.lovepiggy;

import java.util.Arrays;

public class HeapQueue<T extends updateDrawPosition & Comparable<? super T>> {
    private T[] queue;

    private volatile int _size = 0;

    public final T poll() {
        synchronized (this) {
            return size() > 0 ? removeAt(0) : null;
        }
    }

    public final T peek() {
        synchronized (this) {
            return peekFirst();
        }
    }

    public final boolean remove(T node) {
        synchronized (this) {
            // An element whose cancel() returns null belongs to no heap, so there is nothing to
            // remove.
            if (node.cancel() == null) {
                return false;
            }
            int index = node.INotificationSideChannel();
            if (Pools$Pool.GiftWishUploadImageAdapter()) {
                boolean condition = index >= 0;
                if (!condition) throw new AssertionError();
            }
            removeAt(index);
            return true;
        }
    }

    public final int size() {
        return _size;
    }

    private final void setSize(int value) {
        _size = value;
    }

    public final boolean isEmpty() {
        return size() == 0;
    }

    public final T peekFirst() {
        T[] heapQueue = queue;
        // Slot 0 is null when empty because removeAt clears each vacated slot.
        return heapQueue != null ? heapQueue[0] : null;
    }

    public final T removeAt(int index) {
        if (Pools$Pool.GiftWishUploadImageAdapter()) {
            boolean condition = size() > 0;
            if (!condition) throw new AssertionError();
        }
        T[] heapQueue = queue;
        KotlinNullChecks.checkNotNull(heapQueue);
        // After the decrement, size() indexes the last element; a removed non-last element is
        // swapped with it so the hole ends up at the end.
        setSize(size() - 1);
        if (index < size()) {
            swap(index, size());
            int j = (index - 1) / 2;
            // The element moved into index may be smaller than its new parent or larger than its
            // children. Example: heap 1,3,2,7 removing index 1 swaps in 7, which is not below
            // parent 1, so it sifts down and stays, since slot 1 has no children at size 3.
            if (index > 0) {
                KotlinNullChecks.checkNotNull(heapQueue[index]);
                if (heapQueue[index].compareTo(heapQueue[j]) < 0) {
                    swap(index, j);
                    siftUp(j);
                } else {
                    siftDown(index);
                }
            } else {
                siftDown(index);
            }
        }
        T now = heapQueue[size()];
        KotlinNullChecks.checkNotNull(now);
        if (Pools$Pool.GiftWishUploadImageAdapter()) {
            boolean condition = now.cancel() == this;
            if (!condition) throw new AssertionError();
        }
        // Clearing the owner meets offer's precondition, so the element can be offered again.
        now.INotificationSideChannel(null);
        now.INotificationSideChannel(-1);
        heapQueue[size()] = null;
        return now;
    }

    public final void offer(T node) {
        if (Pools$Pool.GiftWishUploadImageAdapter()) {
            boolean condition = node.cancel() == null;
            if (!condition) throw new AssertionError();
        }
        node.INotificationSideChannel(this);
        T[] heapQueue = grow();
        int i = size();
        setSize(i + 1);
        heapQueue[i] = node;
        node.INotificationSideChannel(i);
        siftUp(i);
    }

    private final void siftUp(int index) {
        while (index > 0) {
            T[] heapQueue = queue;
            KotlinNullChecks.checkNotNull(heapQueue);
            int j = (index - 1) / 2;
            KotlinNullChecks.checkNotNull(heapQueue[j]);
            KotlinNullChecks.checkNotNull(heapQueue[index]);
            if (heapQueue[j].compareTo(heapQueue[index]) <= 0) break;
            swap(index, j);
            index = j;
        }
    }

    private final void siftDown(int index) {
        while (true) {
            int left = 2 * index + 1;
            if (left >= size()) break;
            int next;
            T[] heapQueue = queue;
            KotlinNullChecks.checkNotNull(heapQueue);
            int right = left + 1;
            int nextCombined;
            if (right >= size()) {
                next = left;
            } else {
                KotlinNullChecks.checkNotNull(heapQueue[right]);
                KotlinNullChecks.checkNotNull(heapQueue[left]);
                nextCombined = heapQueue[right].compareTo(heapQueue[left]);
                // Picks the smaller child, taking right only when it is strictly smaller than
                // left; equal elements are never swapped.
                next = (nextCombined < 0 ? right : left);
            }
            KotlinNullChecks.checkNotNull(heapQueue[index]);
            KotlinNullChecks.checkNotNull(heapQueue[next]);
            nextCombined = heapQueue[index].compareTo(heapQueue[next]);
            if (nextCombined <= 0) break;
            swap(index, next);
            index = next;
        }
    }

    private final T[] grow() {
        T[] heapQueue = queue;
        if (heapQueue == null) {
            // First allocation holds 4 elements; afterwards capacity doubles when full, e.g. the
            // fifth offer copies 4 slots into an array of 8. offer calls this before raising the
            // size, so size() is still the old count.
            T[] newQueue = (T[]) new updateDrawPosition[4];
            queue = newQueue;
            return newQueue;
        }
        if (size() >= heapQueue.length) {
            T[] newQueue = Arrays.copyOf(heapQueue, size() * 2);
            KotlinNullChecks.checkNotNullExpressionValue(newQueue, "");
            queue = newQueue;
            return newQueue;
        }
        return heapQueue;
    }

    private final void swap(int i, int j) {
        T[] heapQueue = queue;
        KotlinNullChecks.checkNotNull(heapQueue);
        T left = heapQueue[i];
        KotlinNullChecks.checkNotNull(left);
        T right = heapQueue[j];
        KotlinNullChecks.checkNotNull(right);
        heapQueue[i] = right;
        heapQueue[j] = left;

        // Both stored slots follow the swap so remove(node) keeps finding the right index.
        left.INotificationSideChannel(j);
        right.INotificationSideChannel(i);
    }
}
