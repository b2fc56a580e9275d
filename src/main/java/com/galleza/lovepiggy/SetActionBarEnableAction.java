package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;

/**
 * JS action "setActionBarEnable": the page's JSON read as {@link InkeJavaScriptActionBarModel}, handed to the host's setActionBar.
 */
public class SetActionBarEnableAction extends JsBridgeAction {
    private InkeJavaScriptActionBarModel model;

    public SetActionBarEnableAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        model = JsonHelper.fromJson(json, InkeJavaScriptActionBarModel.class);
    }

    @Override
    public void execute() {
        if (model != null && callback != null) {
            callback.setActionBar(model);
        }
    }
}
