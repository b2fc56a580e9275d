/*
 * Tells a listener whether a touch landed on a span.
 */
package com.galleza.lovepiggy;

public interface TouchSpanCallback {

    void setTouchSpanHit(boolean hit);
}
