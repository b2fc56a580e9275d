package com.galleza.lovepiggy;

import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * One received gift as the room plays it, built from a gift message by
 * {@link GiftTimerManager#buildSession}: who sent it to whom, which gift and resource, and how to
 * show it.
 */
public class GiftSession {
    /** The gift's type (the message type until the gift's own is copied over). */
    public int type;
    public String content;
    public UserModel fromUser;
    public UserModel toUser;
    public String ec;

    public int giftId;
    public int resId;
    public int seq;
    public String giftName;
    public int gold;
    public int showState;

    public int bundle;
    public int bundleEffectId;
    public int channel;

    public int gestureSwitch;
    public int gestureResource;
    public SpineHintModel spineHintModel;
    public int noClrSc;

    /** Whether the current user sent it. */
    public boolean isSelf;
}
