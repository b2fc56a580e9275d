package com.galleza.lovepiggy;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The scheduler for background bookkeeping work (the IO pool).
 */
public final class clearHeader {

    private clearHeader() {
    }

    public static Scheduler GiftWishUploadImageAdapter() {
        return Schedulers.io();
    }
}
