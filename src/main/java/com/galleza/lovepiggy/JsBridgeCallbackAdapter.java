/*
 * Each callback here either has an empty body or forwards in one line to a JsBridgeHelper static
 * method, passing this adapter and its arguments. Login, gift wall, diamond redemption, action
 * bar, top title and Wx empower calls are forwarded. Follow anchor, close page, pay, right button,
 * share info, red-pocket image and live preview info do nothing unless a subclass overrides them.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.webkit.bridge.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;

/**
 * Default callback adapter for the js bridge; callbacks without a helper do nothing.
 */

public class JsBridgeCallbackAdapter implements JsListener {
    @Override
    public void followAnchor() {

    }

    @Override
    public void jsClosePage() {

    }

    @Override
    public void jsLogin(InkeJsLoginModel inkeJavaScriptLoginModel) {
        // The adapter passes itself first, so the helper gets a listener reference along with the
        // login model.
        JsBridgeHelper.handleLogin(this, inkeJavaScriptLoginModel);
    }

    @Override
    public void jsPay(InkeJavaScriptPayModel model) {

    }

    @Override
    public void openGiftWall(int screenOrientation, int isOpenWechatPay) {
        JsBridgeHelper.handleGiftWall(this, screenOrientation, isOpenWechatPay);
    }

    @Override
    public void redeemDiamondCallBack(RedeemDiamondModel redeemDiamondModel) {
        JsBridgeHelper.handleRedeemDiamond(this, redeemDiamondModel);
    }

    @Override
    public void setActionBar(InkeJavaScriptActionBarModel inkeJavaScriptActionBarModel) {
        JsBridgeHelper.handleActionBar(this, inkeJavaScriptActionBarModel);
    }

    @Override
    public void setTopTitle(TopTitleModel topTitleModel) {
        JsBridgeHelper.handleTopTitle(this, topTitleModel);
    }

    @Override
    public void setRightButton(RightButtonModel rightButtonModel) {

    }

    @Override
    public void setShareInfo(ShareInfoModel shareInfoModel) {

    }

    @Override
    public void setShareRedPocketImageInfo(ShareRedPocketImageInfoModel shareRedPocketModelList) {

    }

    @Override
    public void setWXEmpowerModel(WxEmpowerModel wxEmpowerModel) {
        JsBridgeHelper.handleWxEmpower(this, wxEmpowerModel);
    }

    @Override
    public void updateLivePreInfo(LivePreInfoModel livePreInfoModel) {

    }
}
