package com.galleza.lovepiggy;

import rx.Scheduler;

/**
 * The two schedulers the request chains switch between: the io pool where requests and their
 * parsing run, and the main thread where screens get the results.
 */
public final class addListener$default {

    private addListener$default() {
    }

    /** The io pool. */
    public static Scheduler cancel() {
        return Schedulers.io();
    }

    /** The main thread. */
    public static Scheduler GiftWishUploadImageAdapter() {
        return Schedulers.mainThread();
    }
}
