package com.galleza.lovepiggy;

/**
 * Hears audio device changes of a link: the headset state from HeadsetDetectReceiver.
 */
public interface AudioStateCallback extends sanitizeWindowFeatureId {
    void onHeadSetChanged(int state);

    @Override
    default void cancelAll(int state) {
        onHeadSetChanged(state);
    }
}
