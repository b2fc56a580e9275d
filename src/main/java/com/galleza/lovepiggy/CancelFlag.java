/*
 * Mutable holder for a single public canceled flag, set initially by the constructor.
 */
package com.galleza.lovepiggy;

public class CancelFlag {
    public CancelFlag(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean canceled;
}
