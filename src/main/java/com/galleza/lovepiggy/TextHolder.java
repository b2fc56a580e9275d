/*
 * Holds one public, mutable string value passed to its constructor.
 */
package com.galleza.lovepiggy;

public class TextHolder {
    public String value = null;

    public TextHolder(String value) {
        this.value = value;
    }
}
