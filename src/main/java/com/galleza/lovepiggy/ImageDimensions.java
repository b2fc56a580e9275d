/*
 * Extends an adapter item with width, height, display width and rotation getters.
 */
package com.galleza.lovepiggy;

public interface ImageDimensions extends AdapterItem {
    int getWidth();

    int getHeight();

    int getDisplayWidth();

    int getRotation();
}
