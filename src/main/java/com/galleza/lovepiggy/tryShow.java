package com.galleza.lovepiggy;

/**
 * Receives an outer x and y position and a slop tolerance.
 */
public interface tryShow {

    public void cancelAll(float outerX, float outerY, float slop);

}
