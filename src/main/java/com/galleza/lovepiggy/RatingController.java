package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.presenter.GiftWallDataManager;

/**
 * Keeps a gift wall's bag (packers) counts current: reset loads the bag again and hands it to the
 * wall.
 */
public class RatingController {

    private final GiftWallView wall;
    private final StarRating rating;
    private final GiftWallDataManager dataManager = new GiftWallDataManager();

    public RatingController(GiftWallView wall, StarRating rating) {
        this.wall = wall;
        this.rating = rating;
        dataManager.setListener(wall);
    }

    public void reset() {
        dataManager.loadPackers();
    }
}
