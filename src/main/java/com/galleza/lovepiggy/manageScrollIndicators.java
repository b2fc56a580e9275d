package com.galleza.lovepiggy;

/**
 * Three values in one result, read through getters; the values are {@link ValueTriple}'s.
 */
public class manageScrollIndicators<A, B, C> extends ValueTriple<A, B, C> {

    public manageScrollIndicators(A first, B second, C third) {
        super(first, second, third);
    }

    /** The first value. */
    public A GiftWishUploadImageAdapter() {
        return first;
    }

    /** The second value. */
    public B GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return second;
    }

    /** The third value. */
    public C INotificationSideChannel() {
        return third;
    }
}
