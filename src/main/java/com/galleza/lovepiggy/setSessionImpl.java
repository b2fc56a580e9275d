package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqExtraParam;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;

/**
 * 单个礼物会话信息
 */
public class setSessionImpl {

    public int cancelAll;

    public int INotificationSideChannel$Stub;
    public String INotificationSideChannel$Default;
    public int INotificationSideChannel$Stub$Proxy;

    public int onTransact;
    public int INotificationSideChannel;
    public int getDefaultImpl;
    public int notify;
    public String GiftWishUploadImageAdapter;
    public int cancel;
    public GiftModel asBinder;

    public int setDefaultImpl;

    public ReqExtraParam asInterface;
    public ClubSendGiftParams GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
    public PrivilegeModel getInterfaceDescriptor;

    /**
     * Maps the constructor arguments to fields in order: userId to INotificationSideChannel$Stub,
     * count to INotificationSideChannel, combo to getDefaultImpl, price to notify, timestamp to
     * setDefaultImpl. cancelAll, asInterface, getInterfaceDescriptor and
     * GiftWishUploadImageAdapter$GiftWishAddImageViewHolder are not set here and stay 0 or null.
     */
    public setSessionImpl(int userId, String nickname, int roomId, int giftId,
                          int count, int combo, int price, String giftName,
                          int type, GiftModel gift, int timestamp) {
        this.INotificationSideChannel$Stub = userId;
        this.INotificationSideChannel$Default = nickname;
        this.INotificationSideChannel$Stub$Proxy = roomId;
        this.onTransact = giftId;
        this.INotificationSideChannel = count;
        this.getDefaultImpl = combo;
        this.notify = price;
        this.GiftWishUploadImageAdapter = giftName;
        this.cancel = type;
        this.asBinder = gift;
        this.setDefaultImpl = timestamp;
    }
}
