package com.galleza.lovepiggy;

/**
 * One preset entry of the bubble game's magic stick (hammer) shop: how many sticks it buys, the
 * diamond price of one stick, and whether it is the selected entry.
 */
public class MagicStickItem {

    /** Selected in the list. */
    public boolean selected;

    /** Number of sticks bought. */
    public int count;

    /** Diamonds per stick. */
    public int pricePerStick;
}
