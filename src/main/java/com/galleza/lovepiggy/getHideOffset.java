/*
 * Holds a double offset together with the epoch-millisecond time at which it was constructed, a
 * name field defaulting to "unknown", and an int defaulting to 3.
 */
package com.galleza.lovepiggy;

public class getHideOffset {
    public String asInterface = "unknown";
    public int GiftWishUploadImageAdapter = 3;
    public long INotificationSideChannel$Stub;
    public double asBinder;

    protected getHideOffset(double offset) {
        this.asBinder = offset;
        this.INotificationSideChannel$Stub = System.currentTimeMillis();
    }

}
