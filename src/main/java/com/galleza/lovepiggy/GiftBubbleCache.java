/*
 * Holds one process-wide map of gift bubble configs keyed by int, reached through a lazily built
 * singleton.
 */
package com.galleza.lovepiggy;

import android.util.SparseArray;

import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;

public class GiftBubbleCache {

    private static GiftBubbleCache instance;

    /**
     * The null check runs inside the class lock, so concurrent first calls build only one
     * instance.
     */
    public static GiftBubbleCache getInstance(){
        synchronized (GiftBubbleCache.class) {
            if (instance == null) {
                instance = new GiftBubbleCache();
            }
        }
        return instance;
    }

    private SparseArray<GameBubbleConfig.Gift> gifts = new SparseArray<>();

    /**
     * Replaces the held map by reference, so the caller and the cache share the same map.
     */
    public void setGifts(SparseArray<GameBubbleConfig.Gift> gifts) {
        this.gifts = gifts;
    }

    private GiftBubbleCache() {
    }
}
