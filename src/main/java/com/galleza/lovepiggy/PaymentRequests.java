/*
 * Builds request parameter objects for payment endpoints and returns each call's typed
 * ResultStream. Status and payment-info reads go through ApiRequests.fetch, and the two
 * order-creation calls go through ApiRequests.submit. Card info goes directly through the
 * ApiClient instance for the application context. Order creation also tags the request with the
 * current live session when one applies.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PayCardInfoParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PaymentCreateParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PaymentInfoParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.UserStatusInfoRequestParams;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

public class PaymentRequests {
    public static ResultStream<ModelResponse<UserAccountResultModel>> getUserStatus() {
        UserStatusInfoRequestParams userStatusInfoRequestParams = new UserStatusInfoRequestParams();
        return ApiRequests.fetch(userStatusInfoRequestParams, new ModelResponse<>(UserAccountResultModel.class), null, (byte) 0);
    }

    public static ResultStream<ModelResponse<PaymentInfoListModel>> getPaymentInfo(String channel) {
        // Uses bill type 0 for callers that don't choose one.
        return getPaymentInfo(channel, 0);
    }

    public static ResultStream<ModelResponse<PaymentInfoListModel>> getPaymentInfo(String channel, int bill_type) {
        PaymentInfoParam paymentInfoParam = new PaymentInfoParam();
        paymentInfoParam.channel = channel;
        paymentInfoParam.bill_type = bill_type;
        return ApiRequests.fetch(paymentInfoParam, new ModelResponse<>(PaymentInfoListModel.class), null, (byte) 0);
    }

    public static ResultStream<ModelResponse<WxPaymentCreateModel>> createWxPayment(int charge_id, String manner, String extend_act,
                                                                                     String extend_data, String option, int bill_type) {
        PaymentCreateParam pcp = new PaymentCreateParam();
        // Channel is fixed at 0 here, as in createPayment and getCardInfo; only getPaymentInfo
        // takes the channel from its caller.
        pcp.channel = 0;
        pcp.charge_id = charge_id;
        pcp.manner = manner;
        // Only createWxPayment sets wx_sign and the extend fields; createPayment leaves them at
        // whatever PaymentCreateParam defaults to.
        pcp.wx_sign = "1";
        pcp.extend_act = extend_act;
        pcp.extend_data = extend_data;
        pcp.option = option;
        pcp.bill_type = bill_type;
        // Live id and mode are attached only when the live id is non-empty and LiveRoomState does
        // not ask to skip it; TextUtils.isEmpty treats null as empty too. Otherwise both fields
        // keep their defaults.
        if (!TextUtils.isEmpty(LiveSession.getInstance().getLiveId()) && !LiveRoomState.getInstance().shouldSkipLiveInfo()) {
            pcp.live_id = LiveSession.getInstance().getLiveId();
            pcp.live_mode = LiveSession.getInstance().getLiveMode();
        }
        return ApiRequests.submit(pcp, new ModelResponse<>(WxPaymentCreateModel.class), null, (byte) 0);
    }

    public static ResultStream<ModelResponse<PaymentCreateModel>> createPayment(int charge_id, String manner, String option, int bill_type) {
        //保存订单接口
        PaymentCreateParam pcp = new PaymentCreateParam();
        pcp.channel = 0;
        pcp.charge_id = charge_id;
        pcp.manner = manner;
        pcp.option = option;
        pcp.bill_type = bill_type;
        // Same live-session check as createWxPayment; keep the two in step if either changes.
        if (!TextUtils.isEmpty(LiveSession.getInstance().getLiveId()) && !LiveRoomState.getInstance().shouldSkipLiveInfo()) {
            pcp.live_id = LiveSession.getInstance().getLiveId();
            pcp.live_mode = LiveSession.getInstance().getLiveMode();
        }
        return ApiRequests.submit(pcp, new ModelResponse<>(PaymentCreateModel.class), null, (byte) 0);
    }

    public static ResultStream<ModelResponse<PayCardInfoListModel>> getCardInfo() {
        PayCardInfoParam payCardInfoParam = new PayCardInfoParam();
        payCardInfoParam.channel = 0;
        ModelResponse<PayCardInfoListModel> params = new ModelResponse<>(PayCardInfoListModel.class);
        // Calls ApiClient.getInstance with the application context directly, instead of going
        // through ApiRequests like the other methods.
        return ApiClient.getInstance(AppContextHolder.getContext().getApplicationContext()).request(payCardInfoParam, params, null, (byte) 0);
    }
}
