package com.galleza.lovepiggy;

import com.quavatro.cyvozo.user.room.model.UserRelationRoomManager;
import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Looks up which room a user is in now (App/api/current/live) and hands it to a profile header.
 * A new check drops the one still running; stop drops it too.
 */
public class FollowStatusChecker {

    private final RoomRelationView view;
    private final UserRelationRoomManager manager = new UserRelationRoomManager();
    private Subscription subscription;

    public FollowStatusChecker(RoomRelationView view) {
        this.view = view;
    }

    public void check(int uid) {
        stop();
        subscription = manager.loadRoomModels(new Action1<JsonModelResponse<UserRelationRoomModel>>() {
            @Override
            public void call(JsonModelResponse<UserRelationRoomModel> res) {
                UserRelationRoomModel model = res == null ? null : res.getModel();
                view.setRelationRoomView(model == null ? null : model.getData());
            }
        }, uid);
    }

    public void stop() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
