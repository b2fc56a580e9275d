package com.galleza.lovepiggy;

/**
 * JS action "shareRedPocketImage": the page's JSON read as {@link ShareRedPocketImageInfoModel}, handed to the host's setShareRedPocketImageInfo.
 */
public class ShareRedPocketImageAction extends JsBridgeAction {
    private ShareRedPocketImageInfoModel model;

    public ShareRedPocketImageAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        model = JsonHelper.fromJson(json, ShareRedPocketImageInfoModel.class);
    }

    @Override
    public void execute() {
        if (model != null && callback != null) {
            callback.setShareRedPocketImageInfo(model);
        }
    }
}
