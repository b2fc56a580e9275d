package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

public final class setText {
    /**
     * Holding the Application statically cannot leak an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Application application;

    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Application application) {
        GiftWishUploadImageAdapter(application);
    }

    public static void GiftWishUploadImageAdapter(Application app) {
        setText.application = app;
    }

    /**
     * Returns null until GiftWishUploadImageAdapter has been called.
     */
    @NonNull
    public static Application cancel() {
        return application;
    }
}
