package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

import java.util.List;

/**
 * The room's seats as the make-friend game's dialogs (MakeFriendDialogManager) use them: who is on
 * the mic, who may be chosen, and the game steps the dialogs ask for.
 */
public interface GameCallback {

    /** The seat of the current user, who is choosing (-1 when not seated). */
    int getChooser();

    /** The seated users that may be chosen. */
    List<LiveLinkModel> getCandidates();

    /** The users on the mic. */
    List<AudioLinkInfo> getMicUsers();

    /** The current user (at seat myIndex) chose the user at seat index; -1 chooses nobody. */
    void onChoose(String liveId, int myIndex, int index);

    /** The host moved the game on (action 2 is the next stage). */
    void onAction(String liveId, int action);

    /** The host picked the pair at index to announce. */
    void onSelect(String liveId, int index);
}
