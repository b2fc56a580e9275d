/*
 * Maps each ContinueGiftContract step onto a method under the view's own name. The five default
 * overrides just forward, so an implementing view supplies isCurrentSender, isCurrentSenderId,
 * showWithoutAnimation, hide and clearAll and gets the contract steps for free.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * The multi-live combo gift view's own names for the {@link ContinueGiftContract} steps.
 */
public interface GiftViewContract extends ContinueGiftContract {
    boolean isCurrentSender(UserModel sender, UserModel receiver);

    boolean isCurrentSenderId(UserModel sender);

    void showWithoutAnimation(GiftModel gift, GiftResourceModel resource, UserModel sender, UserModel receiver);

    void hide();

    void clearAll();

    @Override
    default boolean isSameUserPair(UserModel sender, UserModel receiver) {
        return isCurrentSender(sender, receiver);
    }

    /**
     * The contract's one-argument isCurrentSender goes to isCurrentSenderId, not to the
     * two-argument isCurrentSender above, which backs isSameUserPair instead.
     */
    @Override
    default boolean isCurrentSender(UserModel sender) {
        return isCurrentSenderId(sender);
    }

    @Override
    default void showNow(GiftModel gift, GiftResourceModel resource, UserModel sender, UserModel receiver) {
        showWithoutAnimation(gift, resource, sender, receiver);
    }

    @Override
    default void onDismiss() {
        hide();
    }

    @Override
    default void clearQueue() {
        clearAll();
    }
}
