package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Rooms the user just created or entered, by room id, so that a page opened next can show them
 * without asking the server again. Holds the last 20.
 */
public final class LiveModelCache {

    private static final LiveModelCache INSTANCE = new LiveModelCache();

    private final LruCache<String, LiveModel> cache = new LruCache<>(20);

    private LiveModelCache() {
    }

    public static LiveModelCache getInstance() {
        return INSTANCE;
    }

    /** Ignores null and rooms without an id. */
    public void put(LiveModel model) {
        if (model == null || TextUtils.isEmpty(model.id)) {
            return;
        }
        cache.put(model.id, model);
    }

    public LiveModel get(String id) {
        return TextUtils.isEmpty(id) ? null : cache.get(id);
    }
}
