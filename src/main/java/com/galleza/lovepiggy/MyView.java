package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * The "my" page: what its requests fill in, plus the loading state, the result of opening the
 * user's own room and tips.
 */
public interface MyView extends IMyView {

    Context getContext();

    void showLoading();

    void hideLoading();

    void onCreateRoomFailed(int code, String message);

    void onCreateRoomSuccess(LiveModel model, FromEntity entity);

    void showTip(String msg);
}
