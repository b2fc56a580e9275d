/*
 * Handles a JS call that has no parameters: parseParams reads nothing, and execute opens the page
 * using the application context instead of an activity.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * JS action "performIdcertificationInfo": opens the real-name certification page.
 */
public class IdCertificationInfoAction extends JsBridgeAction {

    public IdCertificationInfoAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
    }

    @Override
    public void execute() {
        Context context = GlobalContext.getAppContext();
        DMGT.openRealNameCertificate(context);
    }
}
