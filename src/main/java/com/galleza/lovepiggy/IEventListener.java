package com.galleza.lovepiggy;

/** Receives the events posted to EventCenter under the number it was registered for. */
public interface IEventListener {
    void onEvent(int what, int arg1, int arg2, Object obj);
}
