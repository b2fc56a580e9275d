package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Opens the gift wall of the room on screen from a page.
 */
public final class GiftWallLauncher {

    private GiftWallLauncher() {
    }

    public static void open(Context context, int screenOrientation, int isOpenWechatPay) {
        EventBusManager.getInstance().post(new OpenGiftWallEvent(screenOrientation, isOpenWechatPay));
    }
}
