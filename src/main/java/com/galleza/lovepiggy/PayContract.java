package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;

import rx.Observable;

/**
 * Payment started from a web page.
 */
public interface PayContract {

    interface Model {
        /**
         * Creates a WeChat order for the charge item: the server answers with the order and the
         * data WeChat needs to pay it.
         */
        Observable<ApiResponse<WxPaymentCreateModel>> createOrder(int chargeId, String manner, int money,
                                                                  String from, int billType);
    }
}
