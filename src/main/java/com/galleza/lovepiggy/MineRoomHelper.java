package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * The "my room" entry of the "my" page: creates (or reopens) the signed-in user's own room
 * through {@link CreateRoomHelper} and tells the page: loading while it runs, then the room or
 * the failure, and any tip.
 */
public class MineRoomHelper {

    private final MyView view;
    private final UserSession session;
    private CreateRoomHelper createHelper;

    public MineRoomHelper(MyView view, UserSession session) {
        this.view = view;
        this.session = session;
    }

    /** Does nothing while nobody is signed in. */
    public void open() {
        if (session == null || !session.isLogin()) {
            return;
        }
        if (createHelper == null) {
            createHelper = new CreateRoomHelper(new CreateRoomCallback() {
                @Override
                public Context getContext() {
                    return view.getContext();
                }

                @Override
                public void onCreateStart() {
                    view.showLoading();
                }

                @Override
                public void onCreateFinish() {
                    view.hideLoading();
                }

                @Override
                public void onRoomCreated(LiveModel live, FromEntity from) {
                    view.onCreateRoomSuccess(live, from);
                }

                @Override
                public void onCreateFailed(int code, String msg) {
                    view.onCreateRoomFailed(code, msg);
                }

                @Override
                public void showMessage(String msg) {
                    view.showTip(msg);
                }
            }, AppRuntime.INSTANCE.getLiveFrom());
        }
        createHelper.start();
    }
}
