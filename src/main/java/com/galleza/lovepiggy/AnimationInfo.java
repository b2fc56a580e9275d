package com.galleza.lovepiggy;

import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * One full-screen effect that {@link FullScreenGiftPlayer} plays: who sent it to whom, the gift and
 * its resource, and the player task it belongs to.
 */
public class AnimationInfo {
    public int messageId;
    public String senderPortrait;
    public String senderNick;
    public int senderId;
    public String receiverPortrait;
    public String receiverNick;
    public int receiverId;
    public String comboText;
    public String senderExtra;
    public String giftName;
    public int aid;
    public int giftId;
    public String link;
    public String pic;
    public JsonObjectNode extra;
    public int resourceId;
    public long taskId;
    public String giftSource;
    public int playExtra;
    public SpineHintModel hintModel;
    public UserModel sender;
    public UserModel receiver;
    public boolean matchGift;
    public int roomCreatorUid;
}
