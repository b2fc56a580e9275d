/*
 * Plain mutable holder of public fields: two UserModel references, a SpineHintModel, strings, ints
 * and a boolean, with no behaviour of its own.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class verifySession {

    public int MediaBrowserCompat = 0;
    public SpineHintModel read;
    /**
     * Starts as an empty string rather than null, unlike the other String fields.
     */
    public String cancel = "";
    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
    public UserModel asBinder;
    public int cancelAll;
    public int asInterface;
    public int getInterfaceDescriptor;
    public int RemoteActionCompatParcelizer;
    public String setDefaultImpl;
    public int notify;
    public UserModel write;
    public int GiftWishUploadImageAdapter;
    public boolean getDefaultImpl;
    public String INotificationSideChannel;
    public int INotificationSideChannel$Stub;
    public int onTransact = 0;
    public int INotificationSideChannel$Default;
    public int INotificationSideChannel$Stub$Proxy;

}
