package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import java.util.ArrayList;

/**
 * The charge page (ChargeView) and its presenter (UserInfoFetchTask); the charge card dialog
 * (ChargeCardDialog) and its presenter (ChargePresenter).
 */
public interface ChargeContract {

    interface ViewCallback {
        void setBanners(ArrayList<HomeBannerItemModel> banners);

        /** Loading ended without content (a failed load). */
        void onCancel();

        /** A payment step ended; the waiting dialog closes. */
        void onLoadingDismiss();

        void setUserAccount(UserAccountResultModel data);

        void setDiamondPackage(PaymentInfoListModel inf);
    }

    interface Presenter {
        /** Loads the balance, the charge levels and the banners. */
        void start();

        /** Ends the running loads. */
        void stop();

        /** "0" for WeChat, "1" for Alipay. */
        void setPayChannel(String channel);

        /** Pays the level chargeId through WeChat. */
        void pay(int chargeId, String manner, String extendAct, String extendData, int billType);

        /** Pays the level chargeId through Alipay. */
        void payOrder(int chargeId, String manner, int billType);
    }

    interface IView {
        void onPayCardInfoLoaded(PayCardInfoListModel payCardListModel);

        /** isPaySuccess: the balance was asked for after a payment. */
        void onAccountLoaded(UserAccountResultModel userAccountResultModel, boolean isPaySuccess);

        /** The nobility cards. */
        void onPaymentInfoLoaded(PaymentInfoListModel paymentInfoListModel);

        /** The cards have come (or failed). */
        void hideLoading();

        void onRequestStart();

        /** An order has gone to the payment app (or failed). */
        void dismissProcessingDialog();
    }

    interface IPresenter {
        void loadCardInfo();

        void loadNobilityCardInfo();

        void loadAccount(boolean isPaySuccess);

        void payByWechat(int chargeId, String manner, String extendAct, String extendData, int payType);

        void payByAlipay(int chargeId, String manner, int payType);
    }
}
