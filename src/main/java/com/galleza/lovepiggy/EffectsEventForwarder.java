/*
 * Groups static entry points that receive an effects listener and an item id for start, stop and
 * error events.
 */
package com.galleza.lovepiggy;

import com.quavatro.inke.effects.IKCVEffectsListener;

public final class EffectsEventForwarder {

    public static void forwardStart(IKCVEffectsListener listener, String appItemId) {
    }

    public static void forwardStop(IKCVEffectsListener listener, String appItemId) {
    }

    public static void forwardError(IKCVEffectsListener listener, String appItemId) {
    }
}
