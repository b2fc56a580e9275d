package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.webkit.bridge.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;

/**
 * What a page host does for each JS bridge action; the actions built by
 * {@link JsBridgeActionFactory} call these once their parameters are parsed.
 */
public interface JsBridgeCallback {

    void followAnchor();

    void jsClosePage();

    void jsLogin(InkeJsLoginModel model);

    void jsPay(InkeJavaScriptPayModel model);

    void openGiftWall(int screenOrientation, int isOpenWechatPay);

    void redeemDiamondCallBack(RedeemDiamondModel model);

    void setActionBar(InkeJavaScriptActionBarModel model);

    void setTopTitle(TopTitleModel model);

    void setRightButton(RightButtonModel model);

    void setShareInfo(ShareInfoModel model);

    void setShareRedPocketImageInfo(ShareRedPocketImageInfoModel model);

    void setWXEmpowerModel(WxEmpowerModel model);

    void updateLivePreInfo(LivePreInfoModel model);
}
