/*
 * Named thread with a volatile stop flag that another thread sets through requestStop. Its run
 * body is empty.
 */
package com.galleza.lovepiggy;

public class StoppableThread extends Thread {
    volatile boolean stopRequested;

    public StoppableThread(String name) {
        super(name);
    }

    public void requestStop() {
        stopRequested = true;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    @Override
    public void run() {

    }
}
