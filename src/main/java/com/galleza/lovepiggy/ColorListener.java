package com.galleza.lovepiggy;

/**
 * Callback invoked when a color changes.
 */
public interface ColorListener {

    /**
     * The arguments are the hue, saturation and value of the new color.
     */
    void onColorChanged(float hue, float saturation, float value);
}
