package com.galleza.lovepiggy;

/**
 * The channels of a combo gift container; the same names as the channels of
 * {@link ContinueGiftPresenter}, which picks its queues by them.
 */
public final class GiftChannelType {
    public static final String SINGLE_CHANNEL = "GIFT_LOOP_SINGLE";
    public static final String MULTI_LIVE_CHANNEL = "GIFT_LOOP_MULTI";
    public static final String DOUBLE_CHANNEL = "GIFT_DEFAULT_CHANNEL";

    private GiftChannelType() {
    }
}
