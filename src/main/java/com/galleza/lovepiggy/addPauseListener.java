package com.galleza.lovepiggy;

import rx.Scheduler;

/** The scheduler push handling runs on: the computation pool (addListener$default). */
public class addPauseListener {

    public static Scheduler GiftWishUploadImageAdapter() {
        return addListener$default.cancel();
    }
}
