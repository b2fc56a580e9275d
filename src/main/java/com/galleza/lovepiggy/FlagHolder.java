/*
 * Mutable pair of public boolean flags; the one-argument constructor leaves secondary false.
 */
package com.galleza.lovepiggy;

public class FlagHolder {

    public boolean enabled;
    public boolean secondary;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public FlagHolder(boolean enabled, boolean secondary) {
        this.enabled = enabled;
        this.secondary = secondary;
    }
}
