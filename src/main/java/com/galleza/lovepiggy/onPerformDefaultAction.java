/*
 * Mutable holder pairing text with an enabled flag, which starts false.
 */
package com.galleza.lovepiggy;

public class onPerformDefaultAction {
    public String text;

    public boolean enabled = false;
}
