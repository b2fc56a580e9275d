package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * A combo gift view as {@link ContinueGiftPresenter} drives it: show a gift from a sender to a
 * receiver, add combo steps while the same pair goes on, and hide.
 */
public interface ContinueGiftContract {
    boolean isSameUserPair(UserModel sender, UserModel receiver);

    boolean isCurrentSender(UserModel sender);

    void show(GiftModel gift, GiftResourceModel giftResource, UserModel sender, UserModel receiver, int sequence);

    void showNow(GiftModel gift, GiftResourceModel giftResource, UserModel sender, UserModel receiver);

    void onDismiss();

    boolean isShowing();

    void setCurrentSenderId(int senderId);

    void clearQueue();

    void enqueue(GiftModel gift, GiftResourceModel giftResource, int sequence);
}
