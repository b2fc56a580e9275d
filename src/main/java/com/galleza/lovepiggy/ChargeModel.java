/*
 * Builds the parameter object for each charge dialog request and hands it to HttpRequester,
 * returning the RequestObservable so the caller chooses the thread and the reaction. The two order
 * calls share createParam and go out with post, while the three reads use request.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PayCardInfoParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PaymentCreateParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PaymentInfoParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.UserStatusInfoRequestParams;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

/**
 * The requests of the charge card dialog: the charge cards (gift_wall_charge_page/show), the
 * nobility cards (the same page with bill_type 1), the balance (App/api/statistic/info) and the
 * orders (Pay/api/payment/create).
 */
public class ChargeModel {

    public RequestObservable<JsonModelResponse<PayCardInfoListModel>> requestCardInfo() {
        PayCardInfoParam param = new PayCardInfoParam();
        // Channel 0 is sent with the card request and with every order; the nobility request sends
        // an empty channel string instead.
        param.channel = 0;
        return HttpRequester.request(param, new JsonModelResponse<>(PayCardInfoListModel.class), null, (byte) 0);
    }

    public RequestObservable<JsonModelResponse<PaymentInfoListModel>> requestNobilityCardInfo() {
        PaymentInfoParam param = new PaymentInfoParam();
        param.channel = "";
        // bill_type 1 is what separates the nobility cards from the charge cards of the same page.
        param.bill_type = 1;
        return HttpRequester.request(param, new JsonModelResponse<>(PaymentInfoListModel.class), null, (byte) 0);
    }

    public RequestObservable<JsonModelResponse<UserAccountResultModel>> requestAccount() {
        return HttpRequester.request(new UserStatusInfoRequestParams(),
                new JsonModelResponse<>(UserAccountResultModel.class), null, (byte) 0);
    }

    public RequestObservable<JsonModelResponse<WxPaymentCreateModel>> createWxPayment(int chargeId, String manner,
            String extendAct, String extendData, int billType) {
        PaymentCreateParam param = createParam(chargeId, manner, billType);
        // The WeChat order differs from the Alipay one only by wx_sign "1" and the two extend
        // fields, set on top of the shared parameters.
        param.wx_sign = "1";
        param.extend_act = extendAct;
        param.extend_data = extendData;
        // The answer is parsed into WxPaymentCreateModel, which ChargePresenter checks for
        // dm_error 0 before handing the order on.
        return HttpRequester.post(param, new JsonModelResponse<>(WxPaymentCreateModel.class), null, (byte) 0);
    }

    public RequestObservable<JsonModelResponse<PaymentCreateModel>> createPayment(int chargeId, String manner, int billType) {
        return HttpRequester.post(createParam(chargeId, manner, billType),
                new JsonModelResponse<>(PaymentCreateModel.class), null, (byte) 0);
    }

    /**
     * Fills the fields both order kinds carry; callers add channel-specific fields afterwards, so
     * this must run first.
     */
    private PaymentCreateParam createParam(int chargeId, String manner, int billType) {
        PaymentCreateParam param = new PaymentCreateParam();
        param.channel = 0;
        param.charge_id = chargeId;
        param.manner = manner;
        param.bill_type = billType;
        return param;
    }
}
