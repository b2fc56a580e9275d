package com.galleza.lovepiggy;

/** The size in pixels of the area a gift page lays its cells out in. */
public class ScreenInfo {
    public int width;

    public int height;

    public ScreenInfo() {
    }

    public ScreenInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
