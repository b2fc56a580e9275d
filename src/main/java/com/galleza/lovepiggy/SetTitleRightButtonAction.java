package com.galleza.lovepiggy;

/**
 * JS action "setTitleRightButton": the page's JSON read as {@link RightButtonModel}, handed to the host's setRightButton.
 */
public class SetTitleRightButtonAction extends JsBridgeAction {
    private RightButtonModel model;

    public SetTitleRightButtonAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        model = JsonHelper.fromJson(json, RightButtonModel.class);
    }

    @Override
    public void execute() {
        if (model != null && callback != null) {
            callback.setRightButton(model);
        }
    }
}
