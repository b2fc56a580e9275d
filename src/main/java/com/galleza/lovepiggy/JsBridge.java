package com.galleza.lovepiggy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.webkit.bridge.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;

/**
 * Shared handling of page calls for hosts that have no page-specific code of their own (the web
 * dialog): title, action bar, login, gift wall, diamond redeem and WeChat authorisation.
 */
public final class JsBridge {

    private JsBridge() {
    }

    /**
     * The title goes to the host dialog's title view; a missing model clears it.
     */
    public static void setTopTitle(JsBridgeCallback host, TopTitleModel model) {
        TextView title = titleView(host);
        if (title == null) {
            return;
        }
        if (model != null && model.data != null && model.data.title != null) {
            title.setText(model.data.title);
        } else {
            title.setText("");
        }
    }

    /**
     * The dialog's title bar is shown or hidden as the page asks.
     */
    public static void setActionBar(JsBridgeCallback host, InkeJavaScriptActionBarModel model) {
        TextView title = titleView(host);
        if (title == null || model == null || model.data == null) {
            return;
        }
        title.setVisibility(model.data.show ? View.VISIBLE : View.GONE);
    }

    /**
     * A successful redeem is posted, shown, and closes a dialog host; a failed one is silent.
     */
    public static void redeemDiamondCallBack(JsBridgeCallback host, RedeemDiamondModel model) {
        if (model == null || model.data == null || !model.data.success()) {
            return;
        }
        EventBusManager.getInstance().post(new RedeemDiamondSuccessEvent());
        ToastHelper.show("兑换成功");
        if (host instanceof Dialog) {
            ((Dialog) host).dismiss();
        }
    }

    public static void jsLogin(JsBridgeCallback host, InkeJsLoginModel model) {
        ServiceCenter.get(LoginService.class).startLogin(contextOf(host), "WEB");
    }

    public static void openGiftWall(JsBridgeCallback host, int screenOrientation, int isOpenWechatPay) {
        GiftWallLauncher.open(contextOf(host), screenOrientation, isOpenWechatPay);
    }

    /**
     * WeChat authorisation is requested when WeChat is installed; otherwise a tip is shown.
     */
    public static void setWXEmpowerModel(JsBridgeCallback host, WxEmpowerModel model) {
        Context context = contextOf(host);
        WXAccount account = WXAccount.getInstance(context);
        if (account.isWxInstalled()) {
            account.login();
        } else {
            ToastHelper.show(context.getString(R.string.share_fail_not_install_tip));
        }
    }

    private static TextView titleView(JsBridgeCallback host) {
        if (host instanceof Dialog) {
            View view = ((Dialog) host).findViewById(R.id.dialog_webview_title);
            if (view instanceof TextView) {
                return (TextView) view;
            }
        }
        return null;
    }

    private static Context contextOf(JsBridgeCallback host) {
        if (host instanceof Dialog) {
            return ((Dialog) host).getContext();
        }
        if (host instanceof Context) {
            return (Context) host;
        }
        return GlobalContext.getAppContext();
    }
}
