/*
 * Process-wide singleton mapping string keys to previous entries. Each update looks up the entry
 * for its key, creating it on first use, then passes the value to that entry's cancel and returns
 * the entry.
 */
package com.galleza.lovepiggy;

import java.util.HashMap;
import java.util.Map;

public final class registerCallbackListener {

    private static registerCallbackListener instance;

    private registerCallbackListener() {

    }

    private static void createInstance() {
        synchronized (registerCallbackListener.class) {
            if (instance == null) {
                instance = new registerCallbackListener();
            }
        }
    }

    /**
     * Created lazily; createInstance rechecks under the class lock, so first calls that race still
     * share one instance.
     */
    public static registerCallbackListener INotificationSideChannel() {
        if (instance == null) createInstance();
        return instance;
    }

    private volatile Map<String, previous> entries = new HashMap<>();

    /**
     * Synchronized so that the check and the put are atomic and two callers never create separate
     * entries for one key; a null key is accepted by HashMap.
     */
    private synchronized previous getOrCreate(String key) {
        if (!this.entries.containsKey(key)) {
            previous entry = new previous();
            this.entries.put(key, entry);
        }
        return this.entries.get(key);
    }

    public previous GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String key, long value) {
        previous entry = getOrCreate(key);
        // cancel runs after the map lock is released, so calls on the same entry from different
        // threads are not serialized here.
        entry.cancel(value);
        return entry;
    }
}
