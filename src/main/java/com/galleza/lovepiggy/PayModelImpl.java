package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PaymentCreateParam;

import rx.Observable;

/**
 * Orders of web-page payments, through the payment create request ("Pay/api/payment/create").
 * The page's source goes with the order as its option; the price is the charge item's, set by the
 * server.
 */
public class PayModelImpl implements PayContract.Model {

    @Override
    public Observable<ApiResponse<WxPaymentCreateModel>> createOrder(int chargeId, String manner, int money,
                                                                     String from, int billType) {
        PaymentCreateParam param = new PaymentCreateParam();
        param.channel = 0;
        param.charge_id = chargeId;
        param.manner = manner;
        param.wx_sign = "1";
        param.option = from;
        param.bill_type = billType;
        return ApiClient.send(param, new ApiResponse<>(WxPaymentCreateModel.class), null, (byte) 0);
    }
}
