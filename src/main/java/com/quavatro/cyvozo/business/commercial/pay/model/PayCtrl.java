/*
 * Supplies the pay region and its currency, and reports a payment's outcome to the server.
 * notifyPaymentStatus fills a PaymentStatusParam, whose annotation ties it to the status-notify
 * endpoint key. It then hands the param to HttpRequester and returns the resulting observable to
 * the caller.
 */
package com.quavatro.cyvozo.business.commercial.pay.model;

import com.galleza.lovepiggy.AppGlobals;
import com.galleza.lovepiggy.ByteEncoder;
import com.galleza.lovepiggy.HttpRequest;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.ResponseHolder;
import com.galleza.lovepiggy.RsaHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class PayCtrl {

    @HttpRequest.Api(urlKey = "Pay/api/payment/statusNotify", builder = InkeDefaultURLBuilder.class)
    static class PaymentStatusParam extends ParamEntity {
        public String order;
        public String result;
        public String status;

        /**
         * Private, so only PayCtrl builds it.
         */
        private PaymentStatusParam() {
        }
    }

    public static String getPayArea() {
        return AppGlobals.getString(R.string.global_pay_area);
    }

    /**
     * Maps the region from getPayArea: "cn" gives CNY, while "us" and any other value, null
     * included, give USD.
     */
    public static String getCurrencyCode() {
        String paysource = getPayArea();
        if ("us".equals(paysource)) {
            return "USD";
        } else if ("cn".equals(paysource)) {
            return "CNY";
        } else {
            return "USD";
        }
    }

    public static RequestObservable<ResponseHolder<BaseModel>> notifyPaymentStatus(String order, String status, String result) {
        PaymentStatusParam param = new PaymentStatusParam();
        // A null order also lands in the catch, through getBytes, and is then sent as null.
        try {
            // encrypt the order with the bundled RSA public key; on failure the plain order is sent
            order = ByteEncoder.encode(RsaHelper.encrypt(order.getBytes(), RsaHelper.loadPublicKey(AppGlobals.getContext().getResources().getAssets().open("rsa_paysuc_public_key.pem"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.order = order;
        // Prefixes the raw status, so "paid" is sent as "status_paid".
        param.status = "status_" + status;
        param.result = result;
        return HttpRequester.request(param, new ResponseHolder<BaseModel>(BaseModel.class), null, (byte) 0);
    }
}
