package com.galleza.lovepiggy;

/**
 * JS action "redeemDiamonds": the page's JSON read as {@link RedeemDiamondModel}, handed to the host's redeemDiamondCallBack.
 */
public class RedeemDiamondsAction extends JsBridgeAction {
    private RedeemDiamondModel model;

    public RedeemDiamondsAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        model = JsonHelper.fromJson(json, RedeemDiamondModel.class);
    }

    @Override
    public void execute() {
        if (model != null && callback != null) {
            callback.redeemDiamondCallBack(model);
        }
    }
}
