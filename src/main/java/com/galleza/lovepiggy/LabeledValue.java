/*
 * Bundles a name with two ints, limit and mode, all public and set together by the constructor.
 */
package com.galleza.lovepiggy;

public class LabeledValue {
    public String name;
    /**
     * The default of 1 is always overwritten by the only constructor.
     */
    public int limit = 1;
    public int mode;

    public LabeledValue(int limit, int mode, String name) {
        this.mode = mode;
        this.limit = limit;
        this.name = name;
    }
}
