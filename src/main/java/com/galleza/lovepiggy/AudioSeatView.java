package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.render.EmojiEntity;

/**
 * One seat of the room's seat area; the seat containers drive every seat through it.
 */
public interface AudioSeatView {

    /** The seat's link data (user, mute, slot), null for an empty seat. */
    void showLinkInfo(AudioLinkInfo info);

    /** The link data the seat shows now. */
    AudioLinkInfo getShownLinkInfo();

    /** The seat's link-seat state (self flag of the matching LinkSeatModel). */
    void setLinkSeatStatus(int status);

    /** Shows an emoji on the seat. */
    void showEmoji(EmojiEntity entity);

    void setLoveValue(int value);

    void setLoveLabel(int label);

    /** Speaking state. */
    void setStatus(boolean status);

    void setMute(int mute);

    void setMicLeave(int isAway);

    void setLiveModel(LiveModel model);
}
