/*
 * Wraps a mutable boolean so that code holding the same object shares one changeable flag.
 */
package com.galleza.lovepiggy;

public class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
