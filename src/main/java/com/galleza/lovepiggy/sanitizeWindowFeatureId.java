package com.galleza.lovepiggy;

/**
 * Hears the headset state that HeadsetDetectReceiver saw: 0 unplugged, 1 plugged.
 */
public interface sanitizeWindowFeatureId {
    void cancelAll(int state);
}
