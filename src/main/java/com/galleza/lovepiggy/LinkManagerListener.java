package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;

import java.util.List;

/**
 * What a club room's link (seat) manager reports to the room screen.
 */
public interface LinkManagerListener {

    /** The voice power (volume) of the stream of the user on a seat (info names user and seat). */
    void onLinkInfoUpdate(AudioLinkInfo info, int index);

    /** The users on the seats and the seats themselves. */
    void onLinkListUpdate(List<AudioLinkInfo> links, List<LinkSeatModel> seats);

    /** The love values of the make-friend game. */
    void onLoveValuesUpdate(List<MakeFriendAudiosLoveValue> values);

    /** The room's top three contributors. */
    void onTop3RankUpdate(UpdateTop3Rank rank);

    /** The accompany mode's state. */
    void onAccompanyModeUpdate(AccompanyModeModel model);
}
