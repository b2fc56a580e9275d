/*
 * Groups two listener interfaces. One reports loading state, retry and cancel and extends
 * onInterceptTouchEvent.cancel. The other receives account, payment-info and card-info results and
 * extends onInterceptTouchEvent.INotificationSideChannel.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

public class PaymentCallbacks {

    public interface LoadingListener extends onInterceptTouchEvent.cancel {
        void onLoading(boolean isLoading);

        void onRetry();

        void onCancel();
    }

    public interface PaymentListener extends onInterceptTouchEvent.INotificationSideChannel<hasPanelItems.GiftWishUploadImageAdapter> {
        /**
         * Receives the account model together with a success flag, so a failed call can still
         * deliver a model.
         */
        void onUserAccount(UserAccountResultModel accountResultModel, boolean success);
        void onPaymentInfo(PaymentInfoListModel paymentInfoListModel);
        void onPayCardInfo(PayCardInfoListModel cardInfoListModel);
    }
}
