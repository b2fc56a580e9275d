package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;

import java.util.List;

/**
 * Every method is abstract with no default, so an implementer must supply all of them. Overloads
 * share names, so a call binds by argument types.
 */
public interface createEditText {

    void GiftWishUploadImageAdapter(int first, int second, int third);

    void GiftWishUploadImageAdapter(int index, createMultiAutoCompleteTextView item);

    void GiftWishUploadImageAdapter(String text);

    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    void INotificationSideChannel();

    void INotificationSideChannel(int value);

    int INotificationSideChannel$Default();

    int INotificationSideChannel$Stub();

    void INotificationSideChannel$Stub$Proxy();

    void IconCompatParcelizer();

    int asBinder();

    int asInterface();

    void cancel(int first, int second);

    void cancel(createToggleButton callback);

    void cancel(boolean first, boolean second);

    boolean cancel();

    GameBubbleConfig.Gift cancelAll(int id);

    void cancelAll(String text, List<Integer> ids, int value);

    void cancelAll(boolean enabled);

    boolean cancelAll();

    boolean getInterfaceDescriptor();

    String onTransact();

    void setDefaultImpl();

    void write();
}
