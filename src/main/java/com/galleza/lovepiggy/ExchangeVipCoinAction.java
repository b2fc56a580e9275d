/*
 * Handles the JS bridge action by opening the diamond exchange page through the application
 * context; parseParams reads nothing from the JSON.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * JS action "exchangeVipCoin": opens the diamond exchange page.
 */
public class ExchangeVipCoinAction extends JsBridgeAction {

    public ExchangeVipCoinAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
    }

    @Override
    public void execute() {
        Context context = GlobalContext.getAppContext();
        // With no app context, the action does nothing.
        if (context != null) {
            DMGT.openDiamondExchange(context);
        }
    }
}
