/*
 * Receives actions from a web page bridge: each method takes a parsed model or plain arguments so
 * that the host can act on them. These actions include following an anchor, sharing, opening a
 * gift wall, closing the page, login, payment, updating the title, the right button and the action
 * bar, and redeeming diamonds.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.webkit.bridge.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;

public interface WebBridgeCallback {

    void followAnchor();

    void setShareInfo(ShareInfoModel json);

    void setShareRedPocketImageInfo(ShareRedPocketImageInfoModel json);

    void openGiftWall(int tab, int uid);

    void jsClosePage();

    void jsLogin(InkeJsLoginModel model);

    void jsPay(InkeJavaScriptPayModel model);

    void updateLivePreInfo(LivePreInfoModel model);

    void setRightButton(RightButtonModel model);

    void setTopTitle(TopTitleModel model);

    void setActionBar(InkeJavaScriptActionBarModel model);

    void redeemDiamondCallBack(RedeemDiamondModel model);

    void setWXEmpowerModel(WxEmpowerModel model);
}
