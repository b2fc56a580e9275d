/*
 * Node of a doubly linked list whose links can be read and changed by several threads. _next and
 * _prev are volatile and updated through field updaters, and casNext links a successor only while
 * _next is null. A marker returned by setDrawHeight.GiftWishUploadImageAdapter() reads as no
 * successor. Subclasses decide through isRemoved which nodes are removed, and correctPrev joins
 * the nearest live neighbours of a removed, non-tail node around it.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class setDebugName<N extends setDebugName<N>> {

    private volatile Object _next = null;
    private volatile Object _prev;

    private static final AtomicReferenceFieldUpdater NEXT_UPDATER;
    private static final AtomicReferenceFieldUpdater PREV_UPDATER;

    static {
        NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(setDebugName.class, Object.class, "_next");
        PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(setDebugName.class, Object.class, "_prev");
    }

    public setDebugName(N prev) {
        this._prev = prev;
    }

    /**
     * Returns the raw field, so unlike getNext it can return the marker.
     */
    public final static Object nextOf(setDebugName node) {
        return node.rawNext();
    }

    private final Object rawNext(){
        return _next;
    }

    public final N getNext(){
        Object next = nextOf(this);
        if (next == setDrawHeight.GiftWishUploadImageAdapter()){
            return null;
        }else
        return (N)next;
    }

    public final boolean casNext(N next){
        return NEXT_UPDATER.compareAndSet(this, null, next);
    }

    public final boolean isTail(){
        return getNext() == null;
    }

    public final N prev(){
        return (N)_prev;
    }

    public final void clearPrev(){
        // lazySet is an ordered write that other threads may see slightly later.
        PREV_UPDATER.lazySet(this, null);
    }

    public final void correctPrev(){
        if (Pools$Pool.GiftWishUploadImageAdapter() && !isRemoved()){
            throw new AssertionError();
        }
        if (Pools$Pool.GiftWishUploadImageAdapter() && isTail()){
            throw new AssertionError();
        }
        // relink until neither neighbour was removed concurrently
        for(;;){
            setDebugName<N> prev = findPrevAlive();
            setDebugName<N> next = findNextAlive();

            next._prev = prev;
            if (prev != null){
                prev._next = next;
            }
            // A neighbour removed while the links were being written would leave a removed node
            // linked, so the search repeats.
            if (next.isRemoved() || (prev != null && prev.isRemoved())) continue;
            break;
        }
    }

    private final N findPrevAlive(){
        setDebugName<N> prev = prev();
        while (prev != null && prev.isRemoved()) {
            // Walks back past removed nodes; a null result means no live node precedes this one.
            prev = (setDebugName<N>) prev._prev;
        }
        return (N) prev;
    }


    private final N findNextAlive(){
        if (Pools$Pool.GiftWishUploadImageAdapter() && isTail()){
            throw new AssertionError();
        }
        N next = getNext();
        // Every hop is passed to KotlinNullChecks.checkNotNull, so the walk expects a live node
        // before the end of the list.
        KotlinNullChecks.checkNotNull(next);
        while (next.isRemoved()){
            next = next.getNext();
            KotlinNullChecks.checkNotNull(next);
        }
        return next;
    }

    public abstract boolean isRemoved();
}
