/*
 * Requests the user's gift list through UserGiftManager and forwards it to a callback. release
 * nulls the callback and unsubscribes, so a result arriving afterwards is dropped.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.gift.model.UserGiftManager;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftModel;

public class GiftListLoader {
    private UserGiftManager userGiftManager;
    private GiftListCallback callback;
    private RequestSubscription subscription;

    /**
     * Constructor
     *
     * @param callback Gift list callback
     */
    public GiftListLoader(GiftListCallback callback) {
        this.callback = callback;
        createManager();
    }

    private void createManager() {
        userGiftManager = new UserGiftManager();
    }

    /**
     * Each call replaces the stored subscription, so release cancels only the last request. The
     * callback runs only when both the result and its data are non-null; the gift list passed on
     * may still be null.
     */
    public RequestSubscription loadGifts(int type) {
        subscription = userGiftManager.requestUserGift(new ResultAction() {
            @Override
            public void call(Object o) {
                ModelResult<UserGiftModel> result = (ModelResult<UserGiftModel>) o;
                handleResult(result);
            }

            public void handleResult(ModelResult<UserGiftModel> result) {
                // The callback is null after release, so a late result stops here.
                if (callback == null) {
                    return;
                }

                if(result != null && result.getData() != null) {
                    IKLog.i("requestUserGift callback = " + result.getData().gift);
                    callback.onGiftsLoaded(result.getData().gift);
                }
            }
        }, type);

        return subscription;
    }

    public void release() {
        callback = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
