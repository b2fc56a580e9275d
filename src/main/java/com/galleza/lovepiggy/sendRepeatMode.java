/*
 * Keeps one lazily created instance whose initData starts two requests through sendShuffleMode
 * call chains, each subscribed with a DefaultSubscriber tagged by its purpose.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.DefaultSubscriber;

public class sendRepeatMode {

    private sendRepeatMode() {

    }

    /**
     * The JVM initialises INSTANCE only when getInstance first touches this holder class.
     */
    static final class Holder {
        private static final sendRepeatMode INSTANCE = new sendRepeatMode();
    }

    public static sendRepeatMode getInstance() {
        return Holder.INSTANCE;
    }

    public void initData() {
        // 获取礼物
        sendShuffleMode.cancel().cancelAll().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new DefaultSubscriber("initData_getGiftResourceModelList"));
        // 获取礼物标签资源
        sendShuffleMode.cancel().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new DefaultSubscriber("initData_reqGiftLabelResource"));
    }
}
