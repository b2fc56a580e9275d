package com.galleza.lovepiggy;

/**
 * Asks the room on screen to open its gift wall (AudioRoomFragment handles it).
 */
public class OpenGiftWallEvent {
    public final int screenOrientation;
    public final int isOpenWechatPay;

    public OpenGiftWallEvent(int screenOrientation, int isOpenWechatPay) {
        this.screenOrientation = screenOrientation;
        this.isOpenWechatPay = isOpenWechatPay;
    }
}
