package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubLinkMKAgreeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.msg.MuteMessage;
import com.quavatro.cyvozo.business.audio.club.msg.MuteResponseMessage;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.event.KeepAliveEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;

import java.util.List;

/**
 * What {@link AudioClubMessageHandler} hands on from a club room's messages.
 */
public interface ClubMessageCallback {

    /** Answer to leaving the mic (c.hem). */
    void onResult(SioMessage message);

    void onKeepAlive(KeepAliveEvent event);

    /** Answer to the user's own mic apply (c.hla). */
    void onLinkMicApply(LinkMicApplyEvent event);

    void onMuteResponse(MuteResponseMessage message);

    void onMuteFailed(SioMessage message);

    void onMuteResult(SioMessage message);

    void onSessionExpired();

    /** The seats changed and the current user is on one of them. */
    void onUserLinkMK(AudioLinkUsersMsg message);

    /** The seats changed; the current user is on none. */
    void onLinkUsersBroadcast(AudioLinkUsersMsg message);

    void onAudiosScore(List<MakeFriendAudiosLoveValue> scores);

    /** The number of users waiting for a seat. */
    void onLinkNumChange(int count);

    void onLinkMKAgree(ClubLinkMKAgreeModel model);

    void onHoldUser(ClubLinkMKAgreeModel model);

    void onPermissionChange(ClubPermissionModel permission);

    void onMutedByAnchor(MuteMessage message);

    void onMutedEvent(MuteMessage message);

    void onMicAway(MicLeaveEvent event);

    void onUpdateTop3(UpdateTop3Rank rank);

    void onChangeRoomMode(RoomModeChangeModel model);

    void onFriendModeChanged(FriendModeModel model);

    void onAccompanyMode(AccompanyModeModel model);

    void onPkEvent(PkModeModel model);
}
