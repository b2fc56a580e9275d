package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the rooms that were loaded or created, by room id, so later pages can reuse the model.
 */
public final class LiveModelCache {

    private static final LiveModelCache INSTANCE = new LiveModelCache();

    private final ConcurrentHashMap<String, LiveModel> models = new ConcurrentHashMap<>();

    private LiveModelCache() {
    }

    public static LiveModelCache getInstance() {
        return INSTANCE;
    }

    /**
     * A null model or one without an id is not kept; a later model of the same room replaces the
     * earlier one.
     */
    public void put(LiveModel model) {
        if (model == null || model.id == null) {
            return;
        }
        models.put(model.id, model);
    }
}
