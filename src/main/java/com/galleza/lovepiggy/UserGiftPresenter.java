package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftModel;

import rx.Subscription;

/**
 * Loads the gifts a user has received for the profile page (App/api/gift/user_statistic) and
 * hands them to the listener on the main thread.
 */
public class UserGiftPresenter {

    private UserGiftListener listener;
    private Subscription subscription;

    public UserGiftPresenter(UserGiftListener listener) {
        this.listener = listener;
    }

    /** Requests the gifts of uid; a request still running is dropped first. */
    public void loadGifts(int uid) {
        unsubscribe();
        GiftParam param = new GiftParam();
        param.other_uid = uid;
        subscription = HttpRequests.create(param, new ResponseParser<>(UserGiftModel.class), null, (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> deliver(res != null && res.isSuccess() ? res.getData() : null),
                        e -> {
                            IKLog.d("UserGift", "load gifts: %s", e);
                            deliver(null);
                        });
    }

    private void deliver(UserGiftModel model) {
        if (listener != null) {
            listener.onDataLoaded(model == null ? null : model.gift);
        }
    }

    /** Stops the request and forgets the listener. */
    public void destroy() {
        unsubscribe();
        listener = null;
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @ApiRoute.Request(path = "App/api/gift/user_statistic", builder = InkeDefaultURLBuilder.class)
    static class GiftParam extends ParamEntity {
        int other_uid;
    }
}
