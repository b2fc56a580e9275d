package com.galleza.lovepiggy;

import rx.Scheduler;

/** The scheduler push handling runs on: the computation pool (AppSchedulers). */
public class addPauseListener {

    public static Scheduler GiftWishUploadImageAdapter() {
        return AppSchedulers.computation();
    }
}
