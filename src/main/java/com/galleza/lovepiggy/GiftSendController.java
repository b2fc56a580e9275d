package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.presenter.GiftWallDataManager;

/**
 * Loads what a gift wall shows and hands each result to the wall (its GiftWallDataListener
 * setters): the gifts, the bag, the gift tips and, when the score switch is on, the score gifts.
 */
public class GiftSendController {

    private final GiftWallView wall;
    private final SliderConfig config;
    private final GiftWallDataManager dataManager = new GiftWallDataManager();

    public GiftSendController(GiftWallView wall, SliderConfig config) {
        this.wall = wall;
        this.config = config;
        dataManager.setListener(wall);
    }

    /** Starts (or restarts) loading the wall's data. */
    public void start() {
        dataManager.loadGifts();
        dataManager.loadPackers();
        dataManager.loadGiftTipConfigs();
        dataManager.checkScoreSwitch();
    }
}
