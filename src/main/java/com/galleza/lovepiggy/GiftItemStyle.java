package com.galleza.lovepiggy;

/**
 * Size of a gift tile on a gift page (px, before the gift's width and height rates) and the colour
 * resource of the lines drawn between tiles.
 */
public class GiftItemStyle {
    public int itemWidth;
    public int itemHeight;
    /** Light grey unless the wall sets its own. */
    public int dividerColorRes = com.cyvozo.gift.R.color.color_d1d1d1;
}
