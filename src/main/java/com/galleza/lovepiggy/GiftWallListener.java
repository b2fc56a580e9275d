package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;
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

    // What the room's gift wall reports to its screen (GiftWallDelegate.Builder.setListener).

    /** A gift is to be sent with this request. */
    void onSendGift(GiftSendRequest request);

    /** A combo run of sends ended. */
    void onContinueGiftEnd(ReqContinueGiftEndParam param);

    void onGiftWallShow();

    /** A gift at position was picked on the wall. */
    void onGiftSelected(int position, GiftModel giftModel);

    /** The wall closed; anim tells whether it slid away. */
    void onGiftWallDismiss(boolean anim);

    void onChargeClick();

    void onFirstChargeClick();

    void onGiftPageClick();

    /** A gift tip asks to open the wish pool with the wished gift's text and value. */
    void openWishPool(String wishId, String wishGiftContent, String wishGiftValue);

    /** A gift tip asks to open a link. */
    void openLink(String url, String title);


}
