package com.galleza.lovepiggy;

/**
 * Options of a gift slider (GiftWallSliderContainer): pager height and margin (px), the colour
 * resource behind it, the indicator and empty-state drawables, and the grid the gift cells are
 * laid out in.
 */
public class SliderOptions {
    public int height;
    public int margin;
    public int backgroundColor;
    public int indicatorDrawable;
    public int emptyDrawable;
    public int columns;
    public int spanCount;
    public int gridSpacing;
    public int imageSize;
    public int padding;
    public int topMargin;
    public int bottomHeight;
    public int cardHeight;
    public int sliderOffset;
}
