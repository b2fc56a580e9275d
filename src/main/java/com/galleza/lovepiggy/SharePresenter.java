/*
 * Asks the server through LiveNetManager.createLive for the user's own room and reports to the
 * view callback on the main thread. Loading starts before the request and stops on every outcome,
 * after which the view either enters the room or is told it failed.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * The room share panel's actions that need the server: opening the user's own room (created or
 * reopened by App/api/live/create) from another room.
 */
public class SharePresenter {

    private final ShareViewCallback view;
    private final UserModel user;

    public SharePresenter(ShareViewCallback view, UserModel user) {
        this.view = view;
        this.user = user;
    }

    public void gotoMyRoom() {
        // With no view there is nobody to report to, so no request is made.
        if (view == null) {
            return;
        }
        view.onStartLoading();
        LiveNetManager.createLive(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    view.onStopLoading();
                    LiveModel live = resp == null ? null : resp.getData();
                    if (live == null || !live.isSuccess()) {
                        // With no data the code is -1 and the message empty; otherwise the
                        // server's dm_error and error_msg are passed on.
                        view.onEnterRoomFailed(live == null ? -1 : live.dm_error, live == null ? "" : live.error_msg);
                        return;
                    }
                    if (live.creator == null) {
                        // A room with no creator gets the user given to the constructor.
                        live.creator = user;
                    }
                    FromEntity from = new FromEntity();
                    // The entry into the room is tagged with the source key "share".
                    from.setKey("share");
                    view.onEnterRoom(live, from);
                }, error -> {
                    view.onStopLoading();
                    view.onEnterRoomFailed(-1, error.getMessage());
                });
    }
}
