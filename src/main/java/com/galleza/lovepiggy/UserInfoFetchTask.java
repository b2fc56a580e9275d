/*
 * Drives the charge page through the ChargeContract view. start fires three independent requests
 * (balance, charge levels of payChannel and banners), and each pushes its result to the view on
 * the main thread. Every request's Subscription goes into one CompositeSubscription, so stop drops
 * all pending answers at once. pay and payOrder both build their order parameters with
 * createParam, dismiss the view's loading state on any answer or error, and show a toast through
 * fail when the order does not go through.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PaymentCreateParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PaymentInfoParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.UserStatusInfoRequestParams;
import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the charge page: loads the balance (App/api/statistic/info), the charge levels
 * of the chosen channel and the banners (the first 6 of the home page's), and pays a level: it creates the order (Pay/api/payment/create) and hands
 * it to WeChat or Alipay. After a paid Alipay order the balance is loaded again.
 */
public class UserInfoFetchTask implements ChargeContract.Presenter {

    private final Activity activity;
    private final ChargeContract.ViewCallback view;
    private final ChargeParams params;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Channel of the charge-level request, starting as "0" and read only in start, so a change
     * through setPayChannel shows after the next start.
     */
    private String payChannel = "0";

    public UserInfoFetchTask(Activity activity, ChargeContract.ViewCallback view, ChargeParams params) {
        this.activity = activity;
        this.view = view;
        // A null params becomes an empty ChargeParams, so createParam can read params.option
        // without a null check.
        this.params = params == null ? new ChargeParams() : params;
    }

    @Override
    public void start() {
        subscriptions.add(HttpRequester.request(new UserStatusInfoRequestParams(),
                new JsonModelResponse<>(UserAccountResultModel.class), null, (byte) 0)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    UserAccountResultModel model = response == null ? null : response.getModel();
                    // The balance is shown only for a successful answer that carries an account;
                    // an unsuccessful answer is ignored, while a thrown error cancels the page.
                    if (response != null && response.isSuccess() && model != null && model.account != null) {
                        view.setUserAccount(model);
                    }
                }, error -> view.onCancel()));
        PaymentInfoParam infoParam = new PaymentInfoParam();
        infoParam.channel = payChannel;
        subscriptions.add(HttpRequester.request(infoParam, new JsonModelResponse<>(PaymentInfoListModel.class), null, (byte) 0)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    PaymentInfoListModel model = response == null ? null : response.getModel();
                    // Unlike the balance, an unsuccessful answer or one without payments also
                    // cancels the page through onCancel.
                    if (response != null && response.isSuccess() && model != null && model.payments != null) {
                        view.setDiamondPackage(model);
                    } else {
                        view.onCancel();
                    }
                }, error -> view.onCancel()));
        // A thrown error prints its stack trace and shows the same retry toast as an unsuccessful
        // answer.
        subscriptions.add(HomeContentNetManager.getHomeBanner(0, 6)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    // A failed request shows a toast. A successful one with no body changes nothing.
                    if (response != null && response.isSuccess()) {
                        HomeBannerResponseModel model = response.getModel();
                        if (model != null) {
                            view.setBanners(model.banner_list);
                        }
                    } else {
                        ToastUtils.show("网络不稳定，请重试");
                    }
                }, error -> {
                    error.printStackTrace();
                    ToastUtils.show("网络不稳定，请重试");
                }));
    }

    @Override
    public void stop() {
        // clear unsubscribes every pending request but, unlike unsubscribe, leaves the composite
        // open, so a later start or pay can still add requests.
        subscriptions.clear();
    }

    @Override
    public void setPayChannel(String channel) {
        this.payChannel = channel;
    }

    @Override
    public void pay(int chargeId, String manner, String extendAct, String extendData, int billType) {
        PaymentCreateParam param = createParam(chargeId, manner, billType);
        // This route marks the order with wx_sign "1" and passes the extend fields, which payOrder
        // leaves unset.
        param.wx_sign = "1";
        param.extend_act = extendAct;
        param.extend_data = extendData;
        subscriptions.add(HttpRequester.post(param, new JsonModelResponse<>(WxPaymentCreateModel.class), null, (byte) 0)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    view.onLoadingDismiss();
                    WxPaymentCreateModel model = response == null ? null : response.getModel();
                    if (response == null || !response.isSuccess() || model == null) {
                        // A null response or missing model goes to fail with no message, which
                        // shows the generic retry text; otherwise the server's message is shown.
                        fail(response == null ? null : response.getMsg());
                        return;
                    }
                    readFromParcel.cancelAll(activity).GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(model, 0);
                }, error -> {
                    view.onLoadingDismiss();
                    fail(null);
                }));
    }

    @Override
    public void payOrder(int chargeId, String manner, int billType) {
        PaymentCreateParam param = createParam(chargeId, manner, billType);
        subscriptions.add(HttpRequester.post(param, new JsonModelResponse<>(PaymentCreateModel.class), null, (byte) 0)
                .observeOn(Schedulers.io())
                .flatMap(response -> {
                    PaymentCreateModel model = response == null ? null : response.getModel();
                    if (response == null || !response.isSuccess() || model == null || TextUtils.isEmpty(model.order)) {
                        // Without an order string there is nothing to hand to Alipay; false takes
                        // the same toast path as an unpaid order.
                        return Observable.just(false);
                    }
                    // Alipay's own page runs here and answers once the user has paid or left.
                    Map<String, String> result = new PayTask(activity).payV2(model.order, true);
                    // Only resultStatus "9000" counts as paid; a null result or any other status
                    // gives false.
                    return Observable.just(result != null && "9000".equals(result.get("resultStatus")));
                })
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(paid -> {
                    view.onLoadingDismiss();
                    if (paid) {
                        ToastUtils.show(ResUtils.getString(R.string.charge_success));
                        // start reloads the balance, and also the charge levels and banners, into
                        // the same composite.
                        start();
                    } else {
                        fail(null);
                    }
                }, error -> {
                    view.onLoadingDismiss();
                    fail(null);
                }));
    }

    private PaymentCreateParam createParam(int chargeId, String manner, int billType) {
        // Shared by pay and payOrder: order channel 0, the chosen charge level and manner,
        // params.option and the bill type.
        PaymentCreateParam param = new PaymentCreateParam();
        param.channel = 0;
        param.charge_id = chargeId;
        param.manner = manner;
        param.option = params.option;
        param.bill_type = billType;
        return param;
    }

    private void fail(String message) {
        // An empty or null message, as after any thrown error, shows the charge_failure_retry
        // string instead.
        ToastUtils.show(TextUtils.isEmpty(message) ? ResUtils.getString(R.string.charge_failure_retry) : message);
    }
}
