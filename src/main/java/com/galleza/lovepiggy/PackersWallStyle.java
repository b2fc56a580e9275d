package com.galleza.lovepiggy;

/**
 * Look of a bag (packers) wall: the page area (width, height in px), the item layout, text
 * colour, indicator drawable and background.
 */
public class PackersWallStyle extends ScreenInfo {
    public int itemLayout;
    public int textColor;
    public int drawable;
    public int background;
}
