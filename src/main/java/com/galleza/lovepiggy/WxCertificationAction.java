package com.galleza.lovepiggy;

/**
 * JS action "wxcertification": the page's JSON read as {@link WxEmpowerModel}, handed to the host's setWXEmpowerModel.
 */
public class WxCertificationAction extends JsBridgeAction {
    private WxEmpowerModel model;

    public WxCertificationAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        model = JsonHelper.fromJson(json, WxEmpowerModel.class);
    }

    @Override
    public void execute() {
        if (model != null && callback != null) {
            callback.setWXEmpowerModel(model);
        }
    }
}
