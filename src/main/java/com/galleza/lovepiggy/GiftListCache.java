/*
 * Keeps gift list models in memory by key and mirrors the whole map to the default pickle under a
 * single key. put updates memory and starts an async save; get reloads from the pickle only while
 * memory holds nothing.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;
import com.quavatro.cyvozo.mechanism.config.Pickles;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>礼物列表缓存</b>
 */

public class GiftListCache {
    private Map<String, GiftListModel> cache;

    GiftListCache() {
    }

    void put(String key, GiftListModel giftListModel) {
        if (cache == null) cache = new HashMap<>();
        cache.put(key, giftListModel);
        // The whole map is re-saved on every put, and subscribe starts the write; its result is
        // ignored.
        Pickles.getDefaultPickle().putAsync(GiftResourcePaths.giftListKey, cache).subscribe();
    }

    public GiftListModel get(String key) {
        // Runs when memory is null or empty. A null result from storage leaves the current cache
        // as it was.
        if (cache == null || cache.size() == 0) {
            Map<String, GiftListModel> models = Pickles.getDefaultPickle().get(GiftResourcePaths.giftListKey, new GenericType<Map<String, GiftListModel>>() {
            }.getType());
            if (models != null) cache = models;
        }

        if (cache == null) return null;

        // A key that is not present returns null through Map.get.
        return cache.size() > 0 ? cache.get(key) : null;
    }

}
