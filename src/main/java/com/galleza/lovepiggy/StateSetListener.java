package com.galleza.lovepiggy;

/**
 * Listener interface that receives scroll progress, position changes, and reset and clear
 * requests.
 */
public interface StateSetListener {

    void setScroll(int lastPosition, float lastPositionOffset, int currentPosition);

    void reset();

    void reset(int position);

    void clear();

    void setPosition(int position);
}
