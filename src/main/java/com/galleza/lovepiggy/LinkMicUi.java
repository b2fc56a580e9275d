/*
 * Declares the contract between a link-mic controller and its view: the controller shows, hides
 * and sizes dialogs and reports to a LinkMicCallback registered through a ViewReference, while
 * UserFetcher loads room users asynchronously.
 */
package com.galleza.lovepiggy;

import android.app.Dialog;

import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

public interface LinkMicUi {

    interface LinkMicCallback {
        void onStart();
        void onCancel();
        void onDetach();
        void onSelect(LinkMicController controller, boolean inviting);
        void onUpdate(List<LinkApplyUserEntity> applyUserList,
                      List<AudioLinkInfo> channelUserList,
                      List<UserModel> roomUserList,
                      boolean checkNum);
        void onUsersLoaded(List<UserModel> roomUserList);
        void onProgress(int current, int total);
        void onEnd();
        void onDismiss();
    }

    interface LinkMicController extends BaseContract.BasePresenter {
        void setListener(ViewReference<LinkMicCallback> callback);
        void show();
        void hide();
        void setCancelable(boolean cancelable);

        boolean isShowing();
        void dismissAll();
        void setLimits(int limit, int min);
        void setSize(int width, int height);

        Dialog createDefaultDialog();
        Dialog createDialog(int height, boolean limited);

        /**
         * Dialogs are picked by an integer type code, the same code for dismissDialog and
         * hideDialog.
         */
        void dismissDialog(int type);
        void hideDialog(int type);
    }

    interface UserFetcher {
        /**
         * Results come back as an AsyncResult, so callers must not expect the list to be ready
         * when the call returns.
         */
        AsyncResult<List<UserModel>> fetchUsers(String liveId, int type);
    }
}
