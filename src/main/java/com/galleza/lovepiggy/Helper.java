/*
 * Plain tally of connection outcomes: six public int counters start at zero, each increment method
 * bumps exactly one of them, and reset zeroes all six together. Fields are public, so callers read
 * them directly or assign them without going through the methods.
 */
package com.galleza.lovepiggy;

public class Helper {

    public int readCount;

    public int activeCount;

    public int timeoutCount;

    public int successCount;

    public int shutdownCount;

    public int exceptionCount;

    public Helper() {
        this.readCount = 0;
        this.activeCount = 0;
        this.timeoutCount = 0;
        this.successCount = 0;
        this.shutdownCount = 0;
        this.exceptionCount = 0;
    }


    /**
     * Returns every counter to zero, the same state as a new instance.
     */
    public void reset() {
        this.activeCount = 0;
        this.readCount = 0;
        this.timeoutCount = 0;
        this.successCount = 0;
        this.shutdownCount = 0;
        this.exceptionCount = 0;
    }

    public void incrementActive() {
        activeCount++;
    }

    public void incrementRead() {
        readCount++;
    }
    
    public void incrementSuccess() {
        successCount++;
    }

    public void incrementShutdown() {
        shutdownCount++;
    }

    public void incrementException() {
        exceptionCount++;
    }
    
}
