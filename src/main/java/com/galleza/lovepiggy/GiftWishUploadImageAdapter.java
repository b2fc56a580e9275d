package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Stores a Context and a name, set once at construction. Neither is read within this class.
 */
public class GiftWishUploadImageAdapter {

    private final String name;
    private final Context context;

    public GiftWishUploadImageAdapter(Context context, String name) {
        this.name = name;
        this.context = context;
    }
}
