/*
 * Holds a mutable padding value and its enabled switch, both set by the only constructor.
 */
package com.galleza.lovepiggy;

public class PaddingSetting {
    public boolean enabled;
    public int padding;

    public PaddingSetting(int padding, boolean enabled) {
        this.padding = padding;
        this.enabled = enabled;
    }
}
