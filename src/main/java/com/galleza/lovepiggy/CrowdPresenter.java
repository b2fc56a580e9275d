package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.live.LiveOnlineUserModel;
import com.quavatro.cyvozo.business.room.entity.live.LiveUsersResultModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the online users of a room page by page for a {@link CrowdContract.IView}. A request from
 * offset 0 fills the list, any other offset appends to it.
 */
public class CrowdPresenter {

    private final CrowdContract.IView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public CrowdPresenter(CrowdContract.IView view) {
        this.view = view;
    }

    /**
     * vipType 1 asks for the noble users, 0 for everyone else.
     */
    public void loadUsers(String liveId, final int start, int count, int vipType) {
        Subscription subscription = LiveNetManager.getLiveUsers(liveId, start, count, vipType)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(result -> onUsers(start, result == null ? null : result.getData()),
                        error -> {
                            IKLog.d("CrowdPresenter", "loadUsers failed: " + error, new Object[0]);
                            onUsers(start, null);
                        });
        subscriptions.add(subscription);
    }

    private void onUsers(int start, LiveUsersResultModel model) {
        ArrayList<LiveOnlineUserModel> users = null;
        if (model != null && model.dm_error == 0 && model.users != null) {
            users = new ArrayList<>(model.users);
        }
        if (start == 0) {
            view.setData(users);
        } else {
            view.addData(users == null ? new ArrayList<>() : users);
        }
    }

    public void release() {
        subscriptions.clear();
    }
}
