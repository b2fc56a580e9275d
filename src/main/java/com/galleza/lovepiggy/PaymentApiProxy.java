/*
 * Implements the payment model by forwarding every call to the PaymentApi singleton. The two read
 * calls, getUserAccount and getPaymentInfoList, switch delivery to the main-thread scheduler. The
 * two create calls and query return the PaymentApi stream unchanged. Both create calls also send
 * the public channel field, which is read at call time and stays null until something assigns it.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

public class PaymentApiProxy implements PaymentContract.Model {
    public String channel;

    @Override
    public DataStream<ApiResult<UserAccountResultModel>> getUserAccount() {
        // Results are observed on MainThreadScheduler.scheduler().
        return PaymentApi.getInstance().getUserAccount().observeOn(MainThreadScheduler.scheduler());
    }

    @Override
    public DataStream<ApiResult<PaymentInfoListModel>> getPaymentInfoList(String channel) {
        return PaymentApi.getInstance().getPaymentInfoList(channel).observeOn(MainThreadScheduler.scheduler());
    }

    @Override
    public DataStream<ApiResult<WxPaymentCreateModel>> createWxPayment(int goodsId, String channel, String itemId, String openId,int passageway) {
        // Two channel values reach PaymentApi here: the channel argument after itemId, and
        // this.channel after openId.
        return PaymentApi.getInstance().createWxPayment(goodsId, channel, itemId, openId, this.channel,passageway);
    }

    @Override
    public DataStream<ApiResult<PaymentCreateModel>> createPayment(int goodsId, String itemId,int passageway) {
        return PaymentApi.getInstance().createPayment(goodsId, itemId, this.channel,passageway);
    }

    @Override
    public DataStream query() {
        return PaymentApi.getInstance().query();
    }
}
