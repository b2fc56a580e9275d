/*
 * Wraps one string in an object whose public field any holder of the reference can reassign.
 */
package com.galleza.lovepiggy;

public class StringHolder {

    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
