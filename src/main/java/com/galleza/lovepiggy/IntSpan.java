package com.galleza.lovepiggy;

public class IntSpan {
    public int GiftWishUploadImageAdapter;
    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
    public int INotificationSideChannel;
    public int INotificationSideChannel$Default;
    public int end;
    public int cancel;
    public int cancelAll;
    public int start;
    // Length from start to end.
    public int length() {
        // No ordering is checked; if end is below start, the result is negative.
        return end - start;
    }

    // Midpoint between start and end.
    public int midpoint() {
        // Integer division truncates toward zero. For example, start 3 and end 8 give 3 +
        // 5/2 = 5.
        return start + length() / 2;
    }
}
