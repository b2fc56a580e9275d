/*
 * Turns raw JSON into a LivePreInfo in parse and hands it to the listener in dispatch. Calling
 * dispatch before parse sends nothing.
 */
package com.galleza.lovepiggy;

public class LivePreInfoEvent extends LiveEvent {
    private LivePreInfo pendingParams;

    public LivePreInfoEvent(String str, LiveEventListener appendEvent) {
        super(str, appendEvent);
    }

    @Override
    public void parse() {
        pendingParams = JsonHelper.fromJson(rawData, LivePreInfo.class);
    }

    @Override
    public void dispatch() {
        // Skips silently when parsing produced null or no listener is set.
        if (pendingParams != null && listener != null) {
            listener.updateLivePreInfo(pendingParams);
        }
    }
}
