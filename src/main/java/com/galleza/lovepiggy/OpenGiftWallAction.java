/*
 * Parses the JSON of the "openGiftWall" bridge action into nested holder classes, then passes the
 * orientation and pay flag on to the callback's openGiftWall.
 */
package com.galleza.lovepiggy;

/**
 * JS action "openGiftWall": {"data":{"screenOrientation":..,"isOpenWechatPay":..}} handed to the
 * host's openGiftWall.
 */
public class OpenGiftWallAction extends JsBridgeAction {
    private GiftWallParams params;

    public OpenGiftWallAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        params = JsonHelper.fromJson(json, GiftWallParams.class);
    }

    @Override
    public void execute() {
        // Does nothing when the JSON had no "data" object, failed to parse, or no callback was
        // given.
        if (params != null && params.data != null && callback != null) {
            callback.openGiftWall(params.data.screenOrientation, params.data.isOpenWechatPay);
        }
    }

    static class GiftWallParams {
        Data data;

        static class Data {
            int screenOrientation;
            int isOpenWechatPay;
        }
    }
}
