package com.galleza.lovepiggy;

/**
 * A gift sent from the chat's gift wall, as the chat page turns it into a gift message: the gift,
 * its name, whether it is a repeat (combo) send, its bundle and the number sent.
 */
public class GiftSendInfo {
    public int giftId;
    public String giftName;
    public int repeat;
    public int bundle;
    public int num;

    /** The gift of a send request made by the gift wall (see GiftWallDelegate.sendTypeGift). */
    public static GiftSendInfo from(GiftSendRequest request) {
        GiftSendInfo info = new GiftSendInfo();
        info.giftId = request.giftId;
        info.giftName = request.giftName;
        info.repeat = request.tapId;
        info.bundle = request.bundle;
        info.num = request.repeat;
        return info;
    }
}
