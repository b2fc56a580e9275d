package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import java.util.ArrayList;

/**
 * The charge page (ChargeView) and its presenter (UserInfoFetchTask).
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
}
