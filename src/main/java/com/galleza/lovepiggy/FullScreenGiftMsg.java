package com.galleza.lovepiggy;

import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * A received gift waiting in {@link FullScreenGiftPlayer}'s queues for its full-screen effect.
 */
public class FullScreenGiftMsg {
    public int messageId;
    public UserModel sender;
    public UserModel receiver;
    public String giftName;
    /** The gift's resource id, by which the player looks up its effect. */
    public int giftId;
    public String comboText;
    public String senderExtra;
    public String giftSource;
    public int playExtra;
    public SpineHintModel hintModel;
    public boolean matchGift;
    public int playType;
    public int totalValue;
    public int valueUnit = 1;

    public FullScreenGiftMsg(GiftSession gift) {
        messageId = gift.seq;
        sender = gift.fromUser;
        receiver = gift.toUser;
        giftName = gift.giftName;
        giftId = gift.resId;
        senderExtra = gift.seq > 1 ? "x" + gift.seq : null;
        playExtra = gift.gestureSwitch == 1 ? gift.gestureResource : 0;
        hintModel = gift.spineHintModel;
        totalValue = Math.max(gift.seq, 1);
    }
}
