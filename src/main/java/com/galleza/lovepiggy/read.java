package com.galleza.lovepiggy;

public class read {
    public int GiftWishUploadImageAdapter;
    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
    public int INotificationSideChannel;
    public int INotificationSideChannel$Default;
    public int asInterface;
    public int cancel;
    public int cancelAll;
    public int notify;
    // Length from notify to asInterface.
    public int INotificationSideChannel() {
        // No ordering is checked; if asInterface is below notify, the result is negative.
        return asInterface - notify;
    }

    // Midpoint between notify and asInterface.
    public int cancel() {
        // Integer division truncates toward zero. For example, notify 3 and asInterface 8 give 3 +
        // 5/2 = 5.
        return notify + INotificationSideChannel() / 2;
    }
}
