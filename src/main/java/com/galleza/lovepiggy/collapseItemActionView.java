package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;

import rx.Subscription;

/**
 * Loads the medals of a user for the profile page (App/api/user/info/verify_list_new): the medals
 * of every verify group, in order, go to the listener on the main thread.
 */
public class collapseItemActionView {

    private prefersCondensedTitle listener;
    private Subscription subscription;

    public collapseItemActionView(prefersCondensedTitle listener) {
        this.listener = listener;
    }

    /**
     * Requests the medals of uid; a request still running is dropped first.
     */
    public void cancelAll(int uid) {
        unsubscribe();
        MedalParam param = new MedalParam();
        param.tid = uid;
        subscription = HttpRequests.create(param, new ResponseParser<>(UserMedalModel.class), null, (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(marks -> deliver(marks != null && marks.isSuccess() ? marks.getData() : null),
                        e -> {
                            IKLog.d("UserMedal", "load medals: %s", e);
                            deliver(null);
                        });
    }

    private void deliver(UserMedalModel model) {
        if (listener == null) {
            return;
        }
        ArrayList<UserMedalBean> medals = null;
        if (model != null && model.verify_group != null) {
            medals = new ArrayList<>();
            for (UserMedalModel.VerifyGroupBean group : model.verify_group) {
                if (group != null && group.list != null) {
                    medals.addAll(group.list);
                }
            }
        }
        listener.INotificationSideChannel(medals);
    }

    /**
     * Stops the request and forgets the listener; nothing is delivered after this.
     */
    public void GiftWishUploadImageAdapter() {
        unsubscribe();
        listener = null;
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @ApiRoute.Request(path = "App/api/user/info/verify_list_new", builder = InkeDefaultURLBuilder.class)
    static class MedalParam extends ParamEntity {
        int tid;
    }
}
