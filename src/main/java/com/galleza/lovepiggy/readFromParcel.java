/*
 * Starts a WeChat Pay request through the WeChat open SDK from a server-created payment model,
 * then sends a tracking event for the invoice. cancelAll must run first because it sets the static
 * API client that the payment method uses.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayThird;
import com.quavatro.cyvozo.tracker.Trackers;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class readFromParcel {
    private static readFromParcel instance;
    private static IWXAPI wxApi;

    /**
     * The instance is created once, but the API client is rebuilt from the application context on
     * every call.
     */
    public static readFromParcel cancelAll(Context context) {
        if (instance == null) {
            instance = new readFromParcel();
        }
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WXAccount.getAppId());

        return instance;
    }

    /**
     * Copies the order fields into PayReq with a fixed package value, registers the app id before
     * sending, and then tracks the platform with the invoice id as the type.
     */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(WxPaymentCreateModel w, int invoiceId) {
        PayReq req = new PayReq();
        req.appId = WXAccount.getAppId();
        req.partnerId = w.partnerid;
        req.prepayId = w.prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = w.noncestr;
        req.timeStamp = w.timestamp;
        req.sign = w.sign;
        wxApi.registerApp(WXAccount.getAppId());
        wxApi.sendReq(req);

        TrackPayThird track = new TrackPayThird();
        track.platform = "weixin";
        track.type = String.valueOf(invoiceId);
        Trackers.getInstance().sendTrackData(track);
    }
}
