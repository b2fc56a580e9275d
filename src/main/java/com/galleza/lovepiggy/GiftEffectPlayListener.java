package com.galleza.lovepiggy;

/**
 * Play listener of a gift effect view (spine, SVGA or video): told when a play starts showing
 * (onPlayStart) and when it has ended (onPlayEnd).
 */
public interface GiftEffectPlayListener {
    /** The effect starts showing. */
    void onPlayStart();

    /** The effect has ended (finished, failed or stopped). */
    void onPlayEnd();
}
