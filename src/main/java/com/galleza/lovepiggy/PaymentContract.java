/*
 * Declares the view, presenter and model roles of a payment flow. The presenter starts a payment
 * or a Wx payment. The model returns async calls that wrap API responses with the created payment
 * data. The view receives the success, error or cancel outcome.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;

public interface PaymentContract {

    interface View<T> {

        void onSuccess();

        void onError();

        void onCancel();
    }

    interface Presenter {
        void createPayment(int index, String goodId, int payType);

        void createWxPayment(int category, String body , String pkg, String serialNumber, int payType);
    }

    interface Model {
        AsyncCall<ApiResponse<PaymentCreateModel>> createPayment(int customerId, String token, int deviceType);

        AsyncCall<ApiResponse<WxPaymentCreateModel>> createWxPayment(int category, String body , String pkg, String odid, int payType);
    }
}
