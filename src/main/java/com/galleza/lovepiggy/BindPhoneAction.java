package com.galleza.lovepiggy;

import android.content.Context;

/**
 * JS action "bindPhone": opens the phone login page in its binding mode; the outcome comes back to
 * the page as "bindPhoneResult".
 */
public class BindPhoneAction extends JsBridgeAction {

    public BindPhoneAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
    }

    @Override
    public void execute() {
        Context context = GlobalContext.getAppContext();
        if (context != null) {
            ServiceCenter.get(LoginRouteService.class).openPhoneLogin(context, "JS_AUTHENTICATION");
        }
    }
}
