/*
 * Groups the presenter, model and view interfaces for a payment screen. The loader returns Rx
 * observables of ApiResponse for cards, for payment info by creator and for the user account. The
 * view receives banners, the account and the payment info, while the actions side controls loading
 * and error display.
 */
package com.galleza.lovepiggy;

import rx.Observable;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import java.util.ArrayList;

public interface PurchaseContract {

    interface PurchaseActions extends BaseContract.Presenter {
        void showLoading();

        void hideLoading();

        void showError(String msg);
    }

    interface PurchaseLoader extends BaseContract.Model {
        Observable<ApiResponse<PayCardInfoListModel>> loadCards();

        Observable<ApiResponse<PaymentInfoListModel>> loadPayment(String creator);

        Observable<ApiResponse<UserAccountResultModel>> loadUserAccount();
    }

    interface PurchaseView extends BaseContract.View<PurchaseActions> {
        void showBanners(ArrayList<HomeBannerItemModel> banners);

        void setUserAccount(UserAccountResultModel userAccount);

        void setDiamondPackage(PaymentInfoListModel paymentInfo);

    }
}
