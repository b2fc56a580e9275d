package com.galleza.lovepiggy;

import java.text.DecimalFormat;

/**
 * Display form of an amount that may have a fraction (nobility coins and points): no grouping,
 * no trailing zeros, e.g. 100.0 gives "100" and 12.50 gives "12.5".
 */
public final class getDirection {
    private getDirection() {
    }

    public static String GiftWishUploadImageAdapter(double amount) {
        return new DecimalFormat("###################.###########").format(amount);
    }
}
