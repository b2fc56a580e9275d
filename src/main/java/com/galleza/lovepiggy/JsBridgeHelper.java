/*
 * Each handle method passes its host and model unchanged to the JsBridge method of the same job,
 * so all behaviour (which title view is used, which context starts login or the gift wall, when a
 * redeem closes the dialog) lives in JsBridge alone, and a change there reaches every caller of
 * these names.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.webkit.bridge.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;

/**
 * The shared page-call handling under the names the callback adapter uses; it hands on to
 * {@link JsBridge}.
 */
public final class JsBridgeHelper {

    /**
     * Only static forwards live here, so no instance is ever made.
     */
    private JsBridgeHelper() {
    }

    public static void handleLogin(JsBridgeCallback host, InkeJsLoginModel model) {
        JsBridge.jsLogin(host, model);
    }

    public static void handleGiftWall(JsBridgeCallback host, int screenOrientation, int isOpenWechatPay) {
        JsBridge.openGiftWall(host, screenOrientation, isOpenWechatPay);
    }

    /**
     * Only a model whose data reports success has any effect; anything else returns without a
     * sign.
     */
    public static void handleRedeemDiamond(JsBridgeCallback host, RedeemDiamondModel model) {
        JsBridge.redeemDiamondCallBack(host, model);
    }

    public static void handleActionBar(JsBridgeCallback host, InkeJavaScriptActionBarModel model) {
        JsBridge.setActionBar(host, model);
    }

    public static void handleTopTitle(JsBridgeCallback host, TopTitleModel model) {
        JsBridge.setTopTitle(host, model);
    }

    public static void handleWxEmpower(JsBridgeCallback host, WxEmpowerModel model) {
        JsBridge.setWXEmpowerModel(host, model);
    }
}
