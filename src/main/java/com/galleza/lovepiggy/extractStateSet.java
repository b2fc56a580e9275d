package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;

/**
 * Hands a pass-through push on once it is parsed and checked: while the app is in the background
 * it becomes a notification; in the foreground it goes on the event bus to the open screens (the
 * room shows it as a pop message).
 */
public class extractStateSet {
    private static final extractStateSet INSTANCE = new extractStateSet();

    private extractStateSet() {
    }

    public static extractStateSet GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return INSTANCE;
    }

    public void cancelAll(PushModel model) {
        if (model == null) {
            return;
        }
        if (ProcessUtil.isBackground()) {
            InkeNotificationManager.getInstance().showNotification(model);
        } else {
            EventBusManager.getDefault().post(model);
        }
    }
}
