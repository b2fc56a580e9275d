package com.galleza.lovepiggy;

/**
 * JS action "setTitle": the page's JSON read as {@link TopTitleModel}, handed to the host's setTopTitle.
 */
public class SetTitleAction extends JsBridgeAction {
    private TopTitleModel model;

    public SetTitleAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        model = JsonHelper.fromJson(json, TopTitleModel.class);
    }

    @Override
    public void execute() {
        if (model != null && callback != null) {
            callback.setTopTitle(model);
        }
    }
}
