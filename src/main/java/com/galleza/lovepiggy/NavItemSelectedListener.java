/*
 * Implements the interface by passing each call's arguments unchanged to a static IMChatNetManager
 * method and returning the CallObservable it gives.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class NavItemSelectedListener implements AppCompatDialog$1.GiftWishAddImageViewHolder {

    @Override
    public CallObservable<createDefaultButtonColorStateList<BaseModel>> INotificationSideChannel(int limit) {
        return IMChatNetManager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(limit);
    }

    /**
     * Takes a last object id and a page size; the other two-int overload below goes to a different
     * manager method.
     */
    @Override
    public CallObservable<createDefaultButtonColorStateList<BaseModel>> cancel(int lastObjectId, int limit) {
        return IMChatNetManager.INotificationSideChannel(lastObjectId, limit);
    }

    /**
     * Same single-int signature as INotificationSideChannel(int) above, but forwards to a
     * different manager call.
     */
    @Override
    public CallObservable<createDefaultButtonColorStateList<BaseModel>> cancel(int contacterType) {
        return IMChatNetManager.INotificationSideChannel(contacterType);
    }

    @Override
    public CallObservable<createDefaultButtonColorStateList<BaseModel>> INotificationSideChannel(int s, int count) {
        return IMChatNetManager.cancel(s,count);
    }
}
