package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.HomeSkinManager;

/**
 * Loads what the home page shows first, before it opens.
 */
public final class HomePreloader {

    private static final HomePreloader INSTANCE = new HomePreloader();

    private HomePreloader() {
    }

    public static HomePreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the home skin, so the page opens with it.
     */
    public void preload() {
        HomeSkinManager.INSTANCE.fetchSkin();
    }
}
