/*
 * Holds a name, a flag and several int fields, filled by one of two constructors that each leave
 * different fields at their defaults.
 */
package com.galleza.lovepiggy;

public class getHistoryMaxSize {

    public int cancelAll;

    public int GiftWishUploadImageAdapter;

    public String cancel;

    public int notify;

    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;

    public boolean INotificationSideChannel;

    public getHistoryMaxSize(int count, int capacity, String name, boolean enabled) {
        // GiftWishUploadImageAdapter and notify are not set here, so they stay 0.
        this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = count;
        this.cancelAll = capacity;
        this.cancel = name;
        this.INotificationSideChannel = enabled;
    }


    public getHistoryMaxSize(int capacity, int maxSize, String name, int size) {
        // GiftWishUploadImageAdapter$GiftWishAddImageViewHolder is left at 0 and
        // INotificationSideChannel at false.
        this.cancelAll = capacity;

        this.GiftWishUploadImageAdapter = maxSize;

        this.cancel = name;

        this.notify = size;
    }
}
