package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;

/**
 * JS action "jsPay": the page's JSON read as {@link InkeJavaScriptPayModel}, handed to the host's jsPay.
 */
public class JsPayAction extends JsBridgeAction {
    private InkeJavaScriptPayModel model;

    public JsPayAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        model = JsonHelper.fromJson(json, InkeJavaScriptPayModel.class);
    }

    @Override
    public void execute() {
        if (model != null && callback != null) {
            callback.jsPay(model);
        }
    }
}
