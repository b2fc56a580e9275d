/*
 * Callback contract that lets a caller read and replace a seat's AudioLinkInfo and push emoji,
 * seat index, live model, love values, mute, mic-leave and enabled state into whoever implements
 * it.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.render.EmojiEntity;

public interface AudioClubCallback {
    void setLinkInfo(AudioLinkInfo linkInfo);
    AudioLinkInfo getLinkInfo();
    void showEmoji(EmojiEntity emojiEntity);
    void setSeatIndex(int index);
    void setLiveModel(LiveModel liveModel);
    void setMicLeave(int micLeave);
    void setLoveValue(int loveValue);
    void setLoveLabel(int loveLabel);
    void setMute(int mute);
    void setStatus(boolean enable);
}
