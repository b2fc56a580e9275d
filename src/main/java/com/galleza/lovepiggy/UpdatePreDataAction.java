package com.galleza.lovepiggy;

/**
 * JS action "updatePreData": the page's JSON read as {@link LivePreInfoModel}, handed to the host's updateLivePreInfo.
 */
public class UpdatePreDataAction extends JsBridgeAction {
    private LivePreInfoModel model;

    public UpdatePreDataAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        model = JsonHelper.fromJson(json, LivePreInfoModel.class);
    }

    @Override
    public void execute() {
        if (model != null && callback != null) {
            callback.updateLivePreInfo(model);
        }
    }
}
