/*
 * Implements setCheckedInt by forwarding six callbacks to static setMenuInfo helpers, passing
 * itself and the argument. The other seven callbacks have empty bodies, so those events are
 * dropped.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.webkit.bridge.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;

public class AlertDialog$Builder implements setCheckedInt {
    @Override
    public void jsLogin(InkeJsLoginModel model) {
        setMenuInfo.cancel(this, model);
    }

    @Override
    public void redeemDiamondCallBack(createPopup popupModel) {
        setMenuInfo.cancelAll(this, popupModel);
    }

    @Override
    public void setRightButton(tryShow model) {

    }

    @Override
    public void jsClosePage() {

    }

    @Override
    public void setWXEmpowerModel(getEpicenterBounds wxEmpowerModel) {
        // The same GiftWishUploadImageAdapter name is also used for the top title model; the
        // argument type decides which overload is called.
        setMenuInfo.GiftWishUploadImageAdapter(this, wxEmpowerModel);
    }

    @Override
    public void jsPay(InkeJavaScriptPayModel model) {

    }

    @Override
    public void setActionBar(InkeJavaScriptActionBarModel model) {
        setMenuInfo.INotificationSideChannel(this, model);
    }

    @Override
    public void setTopTitle(setEpicenterBounds topTitleModel) {
        setMenuInfo.GiftWishUploadImageAdapter(this, topTitleModel);
    }

    @Override
    public void setShareInfo(showPopup model) {

    }

    @Override
    public void followAnchor() {

    }

    @Override
    public void openGiftWall(int uid, int tabindex) {
        // Passes uid and tabindex through unchanged, with this builder as the first argument.
        setMenuInfo.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this, uid, tabindex);
    }

    @Override
    public void setShareRedPocketImageInfo(MenuPresenter$Callback model) {

    }

    @Override
    public void updateLivePreInfo(MenuView model) {

    }
}
