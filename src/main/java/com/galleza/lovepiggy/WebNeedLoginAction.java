package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.webkit.bridge.InkeJsLoginModel;

/**
 * JS action "webNeedLogin": the page's JSON read as {@link InkeJsLoginModel}, handed to the host's jsLogin.
 */
public class WebNeedLoginAction extends JsBridgeAction {
    private InkeJsLoginModel model;

    public WebNeedLoginAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        model = JsonHelper.fromJson(json, InkeJsLoginModel.class);
    }

    @Override
    public void execute() {
        if (model != null && callback != null) {
            callback.jsLogin(model);
        }
    }
}
