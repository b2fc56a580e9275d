/*
 * Caches one entry per download task id, each built by a factory. The first entry stored sits in
 * the volatile singleEntry field and later ones go into a SparseArray. get checks the single slot,
 * then the array, and creates an entry only when the cache is enabled. remove takes an entry out
 * of whichever store holds it, or builds an unstored one, so it never returns null. Every read and
 * write of the two stores happens under the instance lock.
 */
package com.galleza.lovepiggy;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TaskCache<T extends TaskCache.Cached> {

    interface Cached {

        /**
         * Must match the task id the entry was created for, because get and remove compare
         * singleEntry against the task id through it.
         */
        int id();

        void attach(@NonNull BreakpointInfo tags);
    }

    public interface Factory<T extends Cached> {

        T create(int id);
    }

    private final Factory<T> factory;
    // the first entry is kept outside the sparse array
    volatile T singleEntry;
    private Boolean enabled;

    final SparseArray<T> entries = new SparseArray<>();

    TaskCache(Factory<T> factory) {
        this.factory = factory;
    }

    @Nullable
    T get(@NonNull DownloadTask task, @Nullable BreakpointInfo tags) {
        T entry;
        int id = task.getId();
        synchronized (this) {
            if (singleEntry != null && singleEntry.id() == id) {
                entry = singleEntry;
            } else {
                entry = null;
            }
        }
        if (entry == null) {
            synchronized (this) {
                entry = entries.get(id);
            }
        }
        // When the cache is disabled, an unknown id yields null rather than a new entry.
        if (entry == null && isEnabled()) {
            entry = createAndStore(task, tags);
        }
        return entry;
    }

    public boolean isEnabled() {
        // A null flag counts as disabled.
        return enabled != null && enabled;
    }

    /**
     * @return the newly created {@link Cached}
     */
    @NonNull
    T createAndStore(@NonNull DownloadTask task, @Nullable BreakpointInfo tags) {
        // The factory runs outside the lock; only the placement and attach steps are synchronized.
        T t = factory.create(task.getId());
        synchronized (this) {
            // The single slot is reused once it is emptied. Create 7 and it goes to the slot;
            // create 9 and it goes to the array; remove 7; create 11 and it goes to the slot.
            if (singleEntry == null) {
                singleEntry = t;
            } else {
                entries.put(task.getId(), t);
            }
            if (tags != null) t.attach(tags);
        }
        return t;
    }

    @NonNull
    T remove(@NonNull DownloadTask task, @Nullable BreakpointInfo tags) {
        int id = task.getId();
        T t;
        synchronized (this) {
            if (singleEntry != null && singleEntry.id() == id) {
                t = singleEntry;
                singleEntry = null;
            } else {
                t = entries.get(id);
                entries.remove(id);
            }
        }
        // The replacement is not stored, so a second remove for the same id builds yet another
        // fresh entry.
        if (t == null) {
            t = factory.create(id);
            if (tags != null) t.attach(tags);
        }
        return t;
    }
}
