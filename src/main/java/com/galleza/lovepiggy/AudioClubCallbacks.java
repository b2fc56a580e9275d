/*
 * Declares four nested callback interfaces with no behavior of their own: a broad audio club event
 * listener, a permission checker, a listener for link info lists and a bare refresh callback.
 * Nothing here dispatches the calls or fixes their order; implementers receive the event models
 * exactly as the caller passes them.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubLinkMKAgreeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.msg.MuteMessage;
import com.quavatro.cyvozo.business.audio.club.msg.MuteResponseMessage;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.event.KeepAliveEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;

import java.util.List;

public interface AudioClubCallbacks {
    /**
     * Several methods share a parameter type, so the method that is called, not the argument's
     * type, tells the implementer which event happened.
     */
    interface AudioClubEventListener {
        void onRefresh();

        void onMicLeft(MicLeaveEvent event);

        void onCountChanged(int count);

        /**
         * ClubLinkMKAgreeModel also arrives through onLinkCancelled, so the same model type
         * carries both agreement and cancellation.
         */
        void onLinkAgreed(ClubLinkMKAgreeModel model);

        void onMuteMessage(MuteMessage data);

        /**
         * Uses the same MuteMessage type as onMuteMessage; only the method distinguishes a mute
         * from its cancellation.
         */
        void onMuteCancelled(MuteMessage data);

        /**
         * SioMessage reaches three methods (this one, onSioMicMessage and onSioLinkMessage), and
         * the method chosen tells the kind of message.
         */
        void onSioMessage(SioMessage msg);

        void onSioMicMessage(SioMessage msg);

        void onSioLinkMessage(SioMessage msg);

        void onThemeChanged(applyDayNightToActiveDelegates theme);

        void onPermissionChanged(ClubPermissionModel permission);

        void onKeepAlive(KeepAliveEvent event);

        void onAccompanyModeChanged(AccompanyModeModel model);

        void onFriendModeChanged(FriendModeModel model);

        void onPkModeChanged(PkModeModel model);

        void onRoomModeChanged(RoomModeChangeModel model);

        void onLinkCancelled(ClubLinkMKAgreeModel model);

        void onMuteResponse(MuteResponseMessage data);

        /**
         * AudioLinkUsersMsg serves both clearing and changing the link users.
         */
        void onLinkUsersCleared(AudioLinkUsersMsg msg);

        void onLinkUsersChanged(AudioLinkUsersMsg msg);

        void onLoveValuesUpdated(List<MakeFriendAudiosLoveValue> list);

        void onTop3RankUpdated(UpdateTop3Rank updateRank);
    }

    /**
     * onThemeChanged has the same signature as in AudioClubEventListener, so a class implementing
     * both interfaces satisfies both with one method.
     */
    interface PermissionChecker {
        boolean isAllowed();

        void onThemeChanged(applyDayNightToActiveDelegates theme);
    }

    interface LinkInfoListener {

        void onLinkInfosChanged(List<AudioLinkInfo> list);
    }

    /**
     * onRefresh matches AudioClubEventListener.onRefresh, so one implementation can serve both
     * interfaces.
     */
    interface RefreshCallback {
        void onRefresh();
    }

}
