/*
 * Adapts a given Thread to ThreadHolder by returning it unchanged from getThread.
 */
package com.galleza.lovepiggy;

public final class ThreadWrapper extends ThreadHolder {

    private final Thread _thread;

    public ThreadWrapper(Thread _thread) {
        this._thread = _thread;
    }

    @Override
    protected Thread getThread() {
        return _thread;
    }

}
