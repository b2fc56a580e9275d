package com.galleza.lovepiggy;

/**
 * Which WeChat target a share went to: true for a chat, false for Moments.
 */
public class ActivityChooserModel$OnChooseActivityListener {
    public boolean GiftWishUploadImageAdapter;

    public ActivityChooserModel$OnChooseActivityListener(boolean toWeChatSession) {
        this.GiftWishUploadImageAdapter = toWeChatSession;
    }
}
