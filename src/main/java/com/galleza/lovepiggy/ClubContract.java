package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/**
 * The room's manage panel: the users on the seats, those waiting for one and the audience.
 */
public interface ClubContract {

    interface View {
        void setModel(Model model, boolean successForUid);

        void updateData(List<LinkApplyUserEntity> applyUsers, List<AudioLinkInfo> linkUsers, List<UserModel> audience,
                        boolean successForUid);

        void updateAudience(List<UserModel> audience);

        void refreshMute(int mute, int uid);

        void onLoadStart();

        void onLoadEnd();

        void onError();

        void onEmpty();

        void onDetach();
    }

    interface Model extends ClubManageContract.ClubManageListener {
        /** Loads the lists again and hands them to the view. */
        void refresh(boolean successForUid);
    }
}
