package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;

/**
 * Gift descriptions for log lines.
 */
public final class GiftLogUtils {

    private GiftLogUtils() {
    }

    /** e.g. "GiftModel{id=12, name=Rose, type=1, bundle=1, from_type=0}", or "null". */
    public static String describe(GiftModel gift) {
        if (gift == null) {
            return "null";
        }
        return "GiftModel{id=" + gift.id + ", name=" + gift.name + ", type=" + gift.type
                + ", bundle=" + gift.bundle + ", from_type=" + gift.from_type + "}";
    }
}
