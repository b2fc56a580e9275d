/*
 * Drives the charge card dialog's requests: each load or order goes through ChargeModel, is
 * observed on the main thread, and reports to the IView or shows a toast. The loading indicator is
 * cleared by hideLoading or dismissProcessingDialog on both success and error, before the answer
 * is checked. A paid Alipay order goes to AliPayHandler as a message and, when its status is
 * "9000", is also posted on AppEventBus as a successful PayResultEvent.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Presenter of the charge card dialog: loads the cards and the balance through ChargeModel and
 * pays a card: the order goes to WeChat, or to Alipay, whose answer AliPayHandler reads and the
 * dialog gets as a PayResultEvent.
 */
public class ChargePresenter implements ChargeContract.IPresenter {

    private final Activity activity;
    private final ChargeContract.IView view;
    private final ChargeModel model;
    /**
     * One handler per presenter; every Alipay result of this presenter is sent to it.
     */
    private final AliPayHandler aliPayHandler = new AliPayHandler();

    public ChargePresenter(Activity activity, ChargeContract.IView view, ChargeModel model) {
        this.activity = activity;
        this.view = view;
        this.model = model;
    }

    @Override
    public void loadCardInfo() {
        view.onRequestStart();
        model.requestCardInfo().observeOn(MainThreadScheduler.mainThread()).subscribe(response -> {
            view.hideLoading();
            PayCardInfoListModel data = response == null ? null : response.getModel();
            // A successful answer with no payments is treated like a failure: the view is only
            // told to hide its loading, not given the empty list.
            if (response != null && response.isSuccess() && data != null && !ListUtils.isEmpty(data.payments)) {
                view.onPayCardInfoLoaded(data);
            }
        }, error -> view.hideLoading());
    }

    @Override
    public void loadNobilityCardInfo() {
        view.onRequestStart();
        model.requestNobilityCardInfo().observeOn(MainThreadScheduler.mainThread()).subscribe(response -> {
            view.hideLoading();
            PaymentInfoListModel data = response == null ? null : response.getModel();
            // Unlike the charge cards, an empty nobility list is still passed to the view.
            if (response != null && response.isSuccess() && data != null) {
                view.onPaymentInfoLoaded(data);
            }
        }, error -> view.hideLoading());
    }

    @Override
    public void loadAccount(boolean isPaySuccess) {
        model.requestAccount().observeOn(MainThreadScheduler.mainThread()).subscribe(response -> {
            UserAccountResultModel data = response == null ? null : response.getModel();
            // The account must be present and dm_error 0; any other answer, or an error, shows the
            // network toast and leaves the view untouched.
            if (response != null && response.isSuccess() && data != null && data.account != null && data.dm_error == 0) {
                view.onAccountLoaded(data, isPaySuccess);
            } else {
                ToastUtils.show(ResUtils.getString(com.cyvozo.gift.R.string.network_no_avaliable));
            }
        }, error -> ToastUtils.show(ResUtils.getString(com.cyvozo.gift.R.string.network_no_avaliable)));
    }

    @Override
    public void payByWechat(int chargeId, String manner, String extendAct, String extendData, int payType) {
        model.createWxPayment(chargeId, manner, extendAct, extendData, payType)
                .observeOn(MainThreadScheduler.mainThread()).subscribe(response -> {
                    view.dismissProcessingDialog();
                    WxPaymentCreateModel data = response == null ? null : response.getModel();
                    if (response == null || !response.isSuccess() || data == null || data.dm_error != 0) {
                        fail(response == null ? null : response.getMsg());
                        return;
                    }
                    // The created order and the pay type go to what readFromParcel.cancelAll
                    // returns, given the activity or, without one, the application context.
                    readFromParcel.cancelAll(activity != null ? activity : ResUtils.getAppContext())
                            .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(data, payType);
                }, error -> {
                    view.dismissProcessingDialog();
                    fail(null);
                });
    }

    @Override
    public void payByAlipay(int chargeId, String manner, int payType) {
        model.createPayment(chargeId, manner, payType).observeOn(MainThreadScheduler.mainThread()).subscribe(response -> {
            view.dismissProcessingDialog();
            PaymentCreateModel data = response == null ? null : response.getModel();
            // An empty sign_date or a missing activity also ends here, since PayTask needs both;
            // the server message, if any, is toasted.
            if (response == null || !response.isSuccess() || data == null || TextUtils.isEmpty(data.sign_date)
                    || data.dm_error != 0 || activity == null) {
                fail(response == null ? null : response.getMsg());
                return;
            }
            // The order id is stored on AliPayHandler's companion before the payment starts, so it
            // is already set when the result message arrives.
            AliPayHandler.Companion.setOrderId(data.order);
            // Alipay's own page runs here and answers once the user has paid or left.
            Observable.fromCallable(() -> new PayTask(activity).pay(data.sign_date, true))
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                        // Message code 1 carries the raw result string to AliPayHandler whatever
                        // the outcome.
                        aliPayHandler.sendMessage(aliPayHandler.obtainMessage(1, result));
                        if ("9000".equals(new AliPayResult(result).resultStatus)) {
                            AppEventBus.getDefault().post(new PayResultEvent(true, ""));
                        }
                    }, Throwable::printStackTrace);
        }, error -> {
            view.dismissProcessingDialog();
            fail(null);
        });
    }

    /**
     * Falls back to the charge_pay_failure string when the message is null or empty.
     */
    private void fail(String message) {
        ToastUtils.show(TextUtils.isEmpty(message) ? ResUtils.getString(R.string.charge_pay_failure) : message);
    }
}
