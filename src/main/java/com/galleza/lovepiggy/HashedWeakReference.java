/*
 * Weak reference that keeps its referent's hash code, which stays readable even after the referent
 * is collected; a null referent gets 0.
 */
package com.galleza.lovepiggy;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class HashedWeakReference<T> extends WeakReference<T> {
    public final int hash;

    public HashedWeakReference(T referent, ReferenceQueue<T> q) {
        super(referent, q);
        hash = (referent != null) ? referent.hashCode() : 0;
    }
}
