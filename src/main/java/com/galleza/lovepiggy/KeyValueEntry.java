/*
 * Holds one fixed pair of strings, a key and a value, set once in the constructor.
 */
package com.galleza.lovepiggy;

public class KeyValueEntry {
    public final String key;
    public final String value;

    public KeyValueEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
