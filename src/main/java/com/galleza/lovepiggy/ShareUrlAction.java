package com.galleza.lovepiggy;

/**
 * JS action "shareUrl": the page's JSON read as {@link ShareInfoModel}, handed to the host's setShareInfo.
 */
public class ShareUrlAction extends JsBridgeAction {
    private ShareInfoModel model;

    public ShareUrlAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        model = JsonHelper.fromJson(json, ShareInfoModel.class);
    }

    @Override
    public void execute() {
        if (model != null && callback != null) {
            callback.setShareInfo(model);
        }
    }
}
