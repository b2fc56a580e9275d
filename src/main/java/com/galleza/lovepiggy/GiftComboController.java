package com.galleza.lovepiggy;

/**
 * Runs a gift wall's combo (continue-send): stop drops its pending callbacks and asks the wall to
 * end the combo (ContinueStopEvent).
 */
public class GiftComboController {

    private final GiftWallView wall;
    private final SendCallbackHandler handler;

    public GiftComboController(GiftWallView wall, SendCallbackHandler handler) {
        this.wall = wall;
        this.handler = handler;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        GiftEventBus.getDefault().post(new ContinueStopEvent());
    }
}
