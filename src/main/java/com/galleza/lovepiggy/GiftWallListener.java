package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Callback set for the gift wall. The two user checks return booleans, and only onShow and
 * onCancel carry a session number.
 */
public interface GiftWallListener {

    boolean onSameUser(UserModel a, UserModel b);

    boolean onCheckUser(UserModel userModel);

    void onShow(GiftModel giftModel, GiftResourceModel condition, int giftWallSession);

    void onGiftSent(GiftModel giftModel, GiftResourceModel condition,
                    UserModel from, UserModel to);

    void onCancel(GiftModel giftModel, GiftResourceModel condition,
                  UserModel from, UserModel to, int session);

    void onShowDefault();

    boolean isCancelled();

    void onUpdate();

    void setCurrentSenderId(int currentSenderId);

}
